/* Stand-in for PermissionsDispatcher's @OnNeverAskAgain (permissions.dispatcher 4.x needs androidx, not served here): marks
 * the method that runs when the user denied the permissions for good. The permissions it names are in value. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
