/* Stand-in for PermissionsDispatcher's @RuntimePermissions (permissions.dispatcher 4.x needs androidx, not served
 * here): marks a class whose permission flow is driven by a hand-written *PermissionsDispatcher helper; no
 * annotation processor runs. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
