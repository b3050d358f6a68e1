/* Stand-in for PermissionsDispatcher's @OnPermissionDenied (permissions.dispatcher 4.x needs androidx, not served here): marks
 * the method that runs when the user denies the permissions. The permissions it names are in value. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    String[] value();
}
