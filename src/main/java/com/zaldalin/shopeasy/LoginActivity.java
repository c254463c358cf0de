/*
 * Signs a customer in. After checking that both fields are filled, it calls the server's
 * customerLogin through Retrofit and shows a non-cancelable progress dialog until the callback
 * arrives. A customer with a username is saved to the local database, then PrivacyPolicyActivity
 * opens with extra set=1 and this screen finishes. An empty answer or a failed call shows a
 * message dialog instead. The forgot-password button opens PasswordResetActivity without looking
 * at the fields.
 */
package com.zaldalin.shopeasy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the customer in against the server, stores the returned customer and shows the privacy
 * policy to accept.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText username;
    private EditText password;
    /**
     * Created in onCreate, shown before the call and dismissed first thing in both callbacks.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        Button signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(this);
        Button forgotPassword = findViewById(R.id.forgot_password);
        forgotPassword.setOnClickListener(this);

        // Progress dialog built once and reused; not cancelable, so every result path dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The parent is null because the dialog supplies the view's parent when it is shown.
        View progressLayout = getLayoutInflater().inflate(R.layout.mprogress_dialog, null);
        TextView progressMessage = progressLayout.findViewById(R.id.progressbar_message);
        progressMessage.setText("Signing In Please wait...");
        builder.setView(progressLayout);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // This is checked before the field check, so password reset works with empty fields.
        if (v.getId() == R.id.forgot_password) {
            startActivity(new Intent(this, PasswordResetActivity.class));
            return;
        }
        String userName = username.getText().toString().trim();
        // The password is trimmed too, so leading and trailing spaces never reach the server.
        String pwd = password.getText().toString().trim();
        if (userName.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(this, "Cannot Submit Empty Credentials", Toast.LENGTH_SHORT).show();
            return;
        }
        alertDialog.show();
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, which lets them touch the dialogs directly.
        ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class).customerLogin(userName, pwd).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                alertDialog.dismiss();
                // A non-2xx HTTP answer also lands in onResponse with a null body, so a server
                // error shows the wrong-credentials message.
                Customer customer = response.body();
                // No body (or one without a username) means no customer matched.
                if (customer != null && customer.getUsername() != null) {
                    new DatabaseHelper(LoginActivity.this).insertCustomer(customer);
                    Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                    // set=1 asks the policy screen to show its accept button.
                    intent.putExtra("set", 1);
                    startActivity(intent);
                    // Finishing keeps back from returning to the login form.
                    finish();
                } else {
                    showLoginStatusDialog("Failed to sign in, your username or password is wrong.");
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                // Reached when no HTTP answer arrives or the answer cannot be read into a
                // Customer.
                alertDialog.dismiss();
                showLoginStatusDialog("Failed to sign in, cannot connect to the server. Please make sure you are connected to the internet.");
            }
        });
    }

    /**
     * Non-cancelable message dialog closed by its OK button.
     */
    public void showLoginStatusDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.ussd_enable_dialog, null);
        TextView textView = view.findViewById(R.id.transaction_detail);
        textView.setText(message);
        Button ok = view.findViewById(R.id.ok);
        builder.setView(view);
        // Declared final so the OK button's listener can dismiss this same dialog.
        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }
}
