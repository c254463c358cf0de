/*
 * Lets the signed-in customer change their password. onClick reads both fields and checks them
 * locally. It then sends the customer's id, the new password and the old password to the server
 * through the API client built in onCreate. A non-cancelable progress dialog, also built once in
 * onCreate, covers the request and is dismissed on every reply or failure path, while
 * showTransactionDialog shows the outcome. Only a success reply closes the screen, and only after
 * its message is dismissed.
 */
package com.zaldalin.shopeasy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText oldPassword,newPassword;
    private Button changePassword;
    private ShopEasyAPI shopEasyAPI;
    /**
     * Progress dialog reused on every submit; it is built in onCreate before any click can reach
     * onClick.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if(ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

        oldPassword = findViewById(R.id.old_password);
        newPassword = findViewById(R.id.new_password);
        changePassword = findViewById(R.id.change_password);
        changePassword.setOnClickListener(this);

        // The progress dialog is non-cancelable, so back presses or outside touches cannot hide it
        // while a request is pending; the callbacks dismiss it instead.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.mprogress_dialog, null);
        TextView textView = view.findViewById(R.id.progressbar_message);
        textView.setText("Changing Your Password Please wait...");
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);

        // Retrofit service proxy for the shop's endpoints, created from the shared client.
        shopEasyAPI = ShopEasyAPIClient.getShopEasyAPIClient().create(ShopEasyAPI.class);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The Up arrow goes back and then finishes this screen; other items fall through to the
        // superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly, and the event is still handed on to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Both values are trimmed, so a field holding only spaces counts as empty and surrounding
        // spaces are never sent.
        String oldPwd = oldPassword.getText().toString().trim();
        String newPwd = newPassword.getText().toString().trim();
        // Expects at least one customer stored locally; the first one's id identifies the account
        // on the server.
        DatabaseHelper myHelper = new DatabaseHelper(this);
        ArrayList<Customer> mCurrentCustomers = myHelper.getAllCustomers();
        int userId = mCurrentCustomers.get(0).getId();

        // Checks run in order: both fields filled, then a new password of at least 8 characters.
        // For example, "abc12345" passes, while "abc1234" is rejected without a network call.
        if(!newPwd.isEmpty() && !oldPwd.isEmpty()){
            // Shown before the length check, so the short-password branch below dismisses it again
            // before showing its message.
            alertDialog.show();
            if(newPwd.length() >= 8){
                // The call is queued asynchronously with its arguments in the order id, new
                // password, old password; the callbacks below settle the dialogs.
                shopEasyAPI.customerUpdatePassword(userId,newPwd,oldPwd).enqueue(new Callback<ConnResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ConnResponse> call, @NonNull Response<ConnResponse> response) {
                        // Any reply other than "ok", "match" or "no" shows no message but still
                        // dismisses the progress dialog. An error status has no body and counts
                        // as "no".
                        String serverResponse = response.body() != null ? response.body().response : "no";

                        if(serverResponse.equals("ok")){
                            // The screen closes once the message has been dismissed.
                            showTransactionDialog("Your password has been successfully changed.").setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });
                        }else if(serverResponse.equals("match")){
                            showTransactionDialog("Failed to change your password, your old password does not match the password being used in the system.");
                        }else if(serverResponse.equals("no")){
                            showTransactionDialog("Failed to change your password, Please try again.");
                        }
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ConnResponse> call, @NonNull Throwable t) {
                        // Network errors and replies that cannot be read land here, and the
                        // message blames connectivity either way.
                        showTransactionDialog("Password changing failed, cannot connect to the server. Please make sure you are connected to the internet.");
                        alertDialog.dismiss();
                    }
                });
            }else{
                alertDialog.dismiss();
                showTransactionDialog("The new password must have at least 8 characters.");
            }

        }else{
            showTransactionDialog("You cannot submit empty credentials.");
        }
    }

    /**
     * Shows a single-button, non-cancelable message dialog; a fresh dialog is built per call so
     * messages can stack. The dialog shown is returned.
     */
    public AlertDialog showTransactionDialog(String message){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.ussd_enable_dialog, null);
        TextView textView = view.findViewById(R.id.transaction_detail);
        textView.setText(message);

        Button ok = view.findViewById(R.id.ok);

        alertDialogBuilder.setView(view);
        final AlertDialog mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.setCancelable(false);

        // The dialog has no builder buttons and cannot be cancelled, so this layout button is its
        // only way to close.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
        return mAlertDialog;
    }

}
