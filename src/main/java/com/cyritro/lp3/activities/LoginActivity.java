package com.cyritro.lp3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyritro.lp3.R;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.User;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * The launcher. A stored user skips the form: its token is refreshed and the main screen opens.
 * Otherwise the user signs in with user and password.
 */
public class LoginActivity extends AppCompatActivity implements MyHttpRequestHandler.ResponseHandler {

    @BindView(R.id.loginForm) View loginForm;
    @BindView(R.id.userContainer) TextInputLayout userContainer;
    @BindView(R.id.passwordContainer) TextInputLayout passwordContainer;
    @BindView(R.id.userTxt) EditText userTxt;
    @BindView(R.id.passwordTxt) EditText passwordTxt;

    private final MyUserHandler userHandler = new MyUserHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        User storedUser = userHandler.retrieveUserPreferences(this);
        if (storedUser != null) {
            loginForm.setVisibility(View.INVISIBLE);
            userHandler.logIn(this, storedUser.getToken());
        }
    }

    @OnClick(R.id.loginBtn)
    public void logIn() {
        String user = userTxt.getText().toString().trim();
        String pass = passwordTxt.getText().toString();
        userContainer.setError(user.isEmpty() ? "Ingrese su usuario" : null);
        passwordContainer.setError(pass.isEmpty() ? "Ingrese su contraseña" : null);
        if (user.isEmpty() || pass.isEmpty())
            return;

        userHandler.logIn(this, user, pass);
    }

    @Override
    public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
        if (result.success) {
            User user = new Gson().fromJson(result.data, User.class);
            userHandler.saveUserPreferences(user, this);
            openIndex();
        } else if (result.requestCode == MyUserHandler.TOKEN_LOGIN_REQUEST) {
            // A refused token signs the user out; without a connection the stored user goes on
            // with the copies kept on the device.
            if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                userHandler.clearUserPreferences(this);
                loginForm.setVisibility(View.VISIBLE);
            } else {
                openIndex();
            }
        } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Toast.makeText(this, "Usuario o contraseña incorrectos", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Error de conexión", Toast.LENGTH_LONG).show();
        }
    }

    private void openIndex() {
        startActivity(new Intent(this, IndexActivity.class));
        finish();
    }
}
