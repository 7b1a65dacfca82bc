// Stand-in for Firebase Storage's UploadTask; putFile returns a play-services Task of its TaskSnapshot.
package com.google.firebase.storage;

/**
 * Empty here, unlike Firebase, where UploadTask is a StorageTask with listeners and controls.
 */
public class UploadTask {
    public static class TaskSnapshot {
    }
}
