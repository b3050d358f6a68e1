/* Stand-in for PermissionsDispatcher's @OnShowRationale (permissions.dispatcher 4.x needs androidx, not served here): marks
 * the method that explains why the permissions are asked for, given a PermissionRequest. The permissions it names are in value. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
