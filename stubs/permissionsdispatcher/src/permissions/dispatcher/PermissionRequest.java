/* Stand-in for PermissionsDispatcher's PermissionRequest (permissions.dispatcher 4.x needs androidx, not served
 * here): handed to a rationale, which either goes on with the system request or gives it up. */
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
