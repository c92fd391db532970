// Stand-in for the maker's utility library (com.lb.library.permission): the result of a request.
package com.lb.library.permission;

public interface PermissionCallbacks {
	void onPermissionsGranted(int requestCode);

	void onPermissionsDenied(int requestCode);
}
