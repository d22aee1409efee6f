/*
 * Keeps the signed-in user's id and an auth flag in static fields, plus the shared FirebaseAuth
 * instance. The id stays null and the flag false until callers set them.
 */
package com.galnevik.onetube.OneUtility;

import com.google.firebase.auth.FirebaseAuth;

public class UserConfig {

    private static FirebaseAuth mAuth = FirebaseAuth.getInstance();
    private static String uid;
    private static boolean status;

    public static boolean getAuthStatus(){

        return status;
    }

    public static void setAuthStatus(boolean authStatus){

        status = authStatus;
    }

    public static String getUid(){

       return uid;
    }

    public static void setUid(String getUid){

        uid = getUid;
    }

    public static FirebaseAuth getAuth(){

        return mAuth;
    }

}
