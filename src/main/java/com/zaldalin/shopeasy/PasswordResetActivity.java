/*
 * Asks the server to reset a password for a mobile number and user name entered on screen. The
 * Reset button checks that both fields are filled, shows a progress dialog that cannot be
 * cancelled, and sends the request through Retrofit. The reply text decides which status message
 * showShowResetStatusDialog-style popup appears, and a failed call shows a connection message. The
 * up arrow and Back both end the screen.
 */
package com.zaldalin.shopeasy;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText contact;
    private EditText username;
    private Button reset;
    /**
     * Built once in onCreate from the shared Retrofit client and used for every reset request.
     */
    private ShopEasyAPI shopEasyAPI;
    /**
     * The progress dialog, built once and reused; it stays up until a reply or failure dismisses
     * it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        contact=findViewById(R.id.contact_forgot);
        username=findViewById(R.id.username_forgot);
        reset=findViewById(R.id.reset_forgot);
        reset.setOnClickListener(this);

        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
        View progress_layout=getLayoutInflater().inflate(R.layout.mprogress_dialog,null);
        TextView progressMessage=progress_layout.findViewById(R.id.progressbar_message);
        progressMessage.setText("Resetting Your Password Please wait...");
        alertDialogBuilder.setView(progress_layout);

        alertDialog=alertDialogBuilder.create();
        // Not cancellable, so only the callbacks can close it while the request is in flight.
        alertDialog.setCancelable(false);

        shopEasyAPI=ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like Back and also ends this screen.
            onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so a field holding only spaces counts as empty.
        String mobileNumber=contact.getText().toString().trim();
        final String userName=username.getText().toString().trim();
        if (!mobileNumber.isEmpty() && !userName.isEmpty()){
            alertDialog.show();
            Call<ConnResponse> call=shopEasyAPI.resetPassword(mobileNumber,userName);
            // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the
            // main thread, so dialogs can be shown from them directly.
            call.enqueue(new Callback<ConnResponse>() {
                @Override
                public void onResponse(Call<ConnResponse> call, Response<ConnResponse> response) {
                    String emailAddress="";
                    // A reply containing "@" is read as the email address the new password went
                    // to, and "no" as a rejection. Any other reply only closes the progress
                    // dialog, and an error status, which has no body, is a failed call.
                    if (response.body() == null) {
                        // Routes an error status through onFailure, so the user sees the same
                        // connection message.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().response.contains("@")){
                        emailAddress=response.body().response;
                        showResetStatusDialog("Successfully Created Your New Password, Please Check Your Email Address "+emailAddress+" to Get Your New Login Password.");
                    }else if (response.body().response.equals("no")) {
                        showResetStatusDialog("Failed to reset your password, please verify your entered credentials and then try again.");
                    }

                    // Runs for every reply with a body, including ones that match neither case.
                    alertDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ConnResponse> call, Throwable t) {
                    alertDialog.dismiss();

                   showResetStatusDialog("Failed to reset your password, cannot connect to the server. Please make sure you are connected to the internet.");
                }
            });
        }else {
            Toast.makeText(PasswordResetActivity.this, "Cannot Submit Empty Credentials", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new dialog on each call, showing the message. It cannot be cancelled by back or
     * outside touches; only its OK button closes it.
     */
    public void showResetStatusDialog(String message){
        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);

        View statusLayout=getLayoutInflater().inflate(R.layout.ussd_enable_dialog,null);
        TextView statusMessage=statusLayout.findViewById(R.id.transaction_detail);
        statusMessage.setText(message);
        Button ok=statusLayout.findViewById(R.id.ok);

        alertDialogBuilder.setView(statusLayout);

        final AlertDialog mAlertDialog=alertDialogBuilder.create();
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
