/*
 * Keeps the signed-in user in a private SharedPreferences file and builds the login requests sent
 * through MyHttpRequestHandler. The two login methods tag their requests with LOGIN_REQUEST or
 * TOKEN_LOGIN_REQUEST, so a shared ResponseHandler can tell which reply arrived.
 * saveUserPreferences and retrieveUserPreferences use the same key names, so a user written by one
 * is read back by the other, and an empty file is read as no user. unbindFirebaseToken sends the
 * stored tokens and ignores the reply.
 */
package com.cyritro.lp3.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.cyritro.lp3.models.User;

public class MyUserHandler
{
    /**
     * Name of the preferences file that every method here reads or writes.
     */
    public static final String USER_PREFERENCES = "USER_PREFERENCES";
    public static final int LOGIN_REQUEST = 35;
    public static final int TOKEN_LOGIN_REQUEST = 36;
    public static final int FB_SIGNUP_REQUEST = 45;
    public static final int SIGNUP_REQUEST = 61;

    public MyUserHandler(){}

    /**
     * The user and password are URL-encoded, so a '&' or '=' in them cannot break the query; the
     * handler has no Context, so no connectivity check is made.
     */
    public void logIn(MyHttpRequestHandler.ResponseHandler handler, String user, String pass)
    {
        StringBuilder endPoint = new StringBuilder();
        endPoint.append(MyHttpRequestHandler.ROOT_URL);
        endPoint.append("?t=login");
        endPoint.append("&c=" + Uri.encode(user));
        endPoint.append("&pass=" + Uri.encode(pass));

        MyHttpRequestHandler requestHandler = new MyHttpRequestHandler(handler);
        requestHandler.get(LOGIN_REQUEST, endPoint.toString());
    }

    /**
     * Signs in again with a saved token, which is appended as it stands, without encoding.
     */
    public void logIn(MyHttpRequestHandler.ResponseHandler handler, String token)
    {
        StringBuilder endPoint = new StringBuilder();
        endPoint.append(MyHttpRequestHandler.ROOT_URL);
        endPoint.append("?t=user");
        endPoint.append("&TOKEN=" + token);

        MyHttpRequestHandler requestHandler = new MyHttpRequestHandler(handler);
        requestHandler.get(TOKEN_LOGIN_REQUEST, endPoint.toString());
    }

    public void clearUserPreferences(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        // Removes every key, so a later retrieveUserPreferences returns null; apply writes to disk
        // in the background.
        prefs.edit().clear().apply();
    }

    public User retrieveUserPreferences(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        // Any stored key counts as a saved user, and missing keys fall back to "" or 0; after
        // saveToken alone, for example, the result is a User with only the token set.
        if (prefs.getAll().isEmpty())
            return null;

        User user = new User();
        user.setFirstName(prefs.getString("NOMBRES", ""));
        user.setLastName(prefs.getString("APELLIDOS", ""));
        user.setEmail(prefs.getString("CORREO", ""));
        user.setBirthDate(prefs.getString("NACIMIENTO", ""));
        user.setRole(prefs.getString("ROL", ""));
        user.setToken(prefs.getString("TOKEN", ""));
        user.setFirebaseToken(prefs.getString("ANDTOKEN", ""));
        user.setCompany(prefs.getString("COMPANY", ""));
        user.setWorkPlaceId(prefs.getString("ID_LUGAR", ""));
        user.setWorkPlaceName(prefs.getString("LUGARNAME", ""));
        user.setCycles(prefs.getInt("CICLOS", 0));
        user.setEvidencias(prefs.getInt("EVIDENCIAS", 0));
        user.setPrestamos(prefs.getInt("PRESTAMOS", 0));
        user.setGestor(prefs.getInt("GESTOR", 0));
        user.setUsagestor(prefs.getInt("USAGESTOR", 0));
        user.setCambiapagina(prefs.getInt("CAMBIAPAGINA", 0));
        user.setAutorizador(prefs.getInt("AUTORIZADOR", 0));
        user.setEncargado(prefs.getInt("ENCARGADO", 0));
        return user;
    }

    /**
     * Writes all the fields in one editor batch, under the keys that retrieveUserPreferences
     * reads.
     */
    public void saveUserPreferences(User user, Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NOMBRES", user.getFirstName());
        editor.putString("APELLIDOS", user.getLastName());
        editor.putString("CORREO", user.getEmail());
        editor.putString("NACIMIENTO", user.getBirthDate());
        editor.putString("ROL", user.getRole());
        editor.putString("TOKEN", user.getToken());
        editor.putString("ANDTOKEN", user.getFirebaseToken());
        editor.putString("COMPANY", user.getCompany());
        editor.putString("LUGARNAME", user.getWorkPlaceName());
        editor.putString("ID_LUGAR", user.getWorkPlaceId());
        editor.putInt("CICLOS", user.getCycles());
        editor.putInt("EVIDENCIAS", user.getEvidencias());
        editor.putInt("PRESTAMOS", user.getPrestamos());
        editor.putInt("GESTOR", user.getGestor());
        editor.putInt("USAGESTOR", user.getUsagestor());
        editor.putInt("CAMBIAPAGINA", user.getCambiapagina());
        editor.putInt("AUTORIZADOR", user.getAutorizador());
        editor.putInt("ENCARGADO", user.getEncargado());
        editor.apply();
    }

    /**
     * Changes only TOKEN and leaves the other keys as they are; on an empty file this one key is
     * enough for retrieveUserPreferences to return a User.
     */
    public void saveToken(String token, Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TOKEN", token);
        editor.apply();
    }

    /**
     * Returns "" when no token has been saved.
     */
    public String getToken(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString("TOKEN", "");
    }

    /**
     * Sends the saved token and push token to the server to unlink them; with nothing saved, both
     * go out empty.
     */
    public void unbindFirebaseToken(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        if (prefs != null)
        {
            String token = prefs.getString("TOKEN", "");
            String firebaseToken = prefs.getString("ANDTOKEN", "");

            StringBuilder endPoint = new StringBuilder();
            endPoint.append(MyHttpRequestHandler.ROOT_URL);
            endPoint.append("?t=unlinkandroidtoken");
            endPoint.append("&TOKEN=" + token);
            endPoint.append("&ANDTOKEN="+firebaseToken);

            // Neither a handler nor a Context is given, so the reply is dropped and the request is
            // sent without a connectivity check.
            MyHttpRequestHandler requestHandler = new MyHttpRequestHandler();
            requestHandler.get(0, endPoint.toString());
        }
    }

}
