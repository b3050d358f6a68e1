/* Stand-in for PermissionsDispatcher's GrantableRequest (permissions.dispatcher 4.x needs androidx, not served
 * here): a PermissionRequest that also carries the work to do once the permissions are granted. */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    void grant();
}
