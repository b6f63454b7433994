/*
 * Builds a password-gated settings dialog with two functions: choosing the country (area id) and
 * choosing the update URL kept in the "update_url" preferences. The constructor inflates one
 * layout holding every panel, shows only the password panel, and starts an area request whose
 * CountryCallback fills countries and the spinner. Presses on the shadow buttons all arrive in
 * onPress, which moves between panels by toggling their visibility: a matching password opens the
 * function chooser, which leads to either the country spinner or the URL panel. Confirming a
 * changed country asks VideoPresenter to update it, and picking a URL stores it and closes.
 */
package com.soldedex.cast.epg.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.epg.EpgApi;
import com.soldedex.cast.epg.adapter.SpinnerStringAdapter;
import com.soldedex.cast.epg.bean.CountryInfo;
import com.soldedex.cast.epg.util.ChannelUtils;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.video.api.VideoPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CountryDialog implements
        View.OnClickListener, ShadowLayout.BtnPressListener {

    /**
     * Package-private so CountryCallback can log under the same tag.
     */
    static final String TAG = CountryDialog.class.getSimpleName();

    private AlertDialog dialog;

    private MyOkHttp   httpClient;

    /**
     * These fields are package-private because CountryCallback reads context and writes the
     * country list, adapter and spinner adapter.
     */
    Context            context;
    View               dialogView;

    Spinner            countrySpinner;
    /**
     * Starts empty, so confirming a country does nothing until the area request returns at least
     * one entry.
     */
    List<CountryInfo>  countries = new ArrayList<>();
    SpinnerStringAdapter countryAdapter;

    private MyTextView         titleText;
    private MyTextView         notifyText;
    private ShadowLayout       confirmButton;
    private RelativeLayout     closeLayout;
    private PasswordInputView  passwordInput;
    private RelativeLayout     passwordLayout;
    private LinearLayout       chooseFunctionLayout;
    private LinearLayout       updateFunctionLayout;
    private ShadowLayout       countryButton;
    private ShadowLayout       updateButton;
    private ShadowLayout       releaseButton;
    private ShadowLayout       debugButton;
    private ShadowLayout       okButton;
    private EditText           urlInput;
    private SharedPreferences  prefs;
    private SharedPreferences.Editor  prefsEditor;

    public CountryDialog(Context context) {
        this.context = context;
        // The preferences file "update_url" holds the single key "url", and the kept editor is
        // reused by each button that stores one.
        prefs = context.getSharedPreferences("update_url", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        countrySpinner = (Spinner) dialogView.findViewById(R.id.spinner);
        titleText = (MyTextView) dialogView.findViewById(R.id.tv_title);
        notifyText = (MyTextView) dialogView.findViewById(R.id.tv_notify);
        confirmButton = (ShadowLayout) dialogView.findViewById(R.id.btn_confirm);
        closeLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_close);
        passwordInput = (PasswordInputView) dialogView.findViewById(R.id.passwordinputview);
        passwordLayout = (RelativeLayout) dialogView.findViewById(R.id.password);
        chooseFunctionLayout = (LinearLayout) dialogView.findViewById(R.id.choose_function);
        updateFunctionLayout = (LinearLayout) dialogView.findViewById(R.id.update_function);
        countryButton = (ShadowLayout) dialogView.findViewById(R.id.country);
        updateButton = (ShadowLayout) dialogView.findViewById(R.id.update);
        urlInput = (EditText) dialogView.findViewById(R.id.update_url);
        releaseButton = (ShadowLayout) dialogView.findViewById(R.id.release);
        debugButton = (ShadowLayout) dialogView.findViewById(R.id.debug);
        okButton = (ShadowLayout) dialogView.findViewById(R.id.ok);

        // At first only the password panel is visible; the chooser and URL panels stay hidden
        // until the password matches.
        passwordLayout.setVisibility(View.VISIBLE);
        chooseFunctionLayout.setVisibility(View.GONE);
        updateFunctionLayout.setVisibility(View.GONE);
        passwordInput.requestFocus();

        // 手势监听
        confirmButton.setOnBtnPressListener(this);
        countryButton.setOnBtnPressListener(this);
        updateButton.setOnBtnPressListener(this);
        releaseButton.setOnBtnPressListener(this);
        debugButton.setOnBtnPressListener(this);
        okButton.setOnBtnPressListener(this);
        closeLayout.setOnClickListener(this);

        //默认发布链接
        SharedPreferences prefs = context.getSharedPreferences("update_url", Context.MODE_PRIVATE);
        // A stored URL is shown for editing; when none is stored, the release URL is shown, the
        // same one the release button writes.
        String url = prefs.getString("url", "http://update.example/appinfo/v1/");
        if (!TextUtils.isEmpty(url)) urlInput.setText(url);

        // The builder is given no view; dialogView is placed into the window when show() runs.
        dialog = builder.create();

        // The HTTP client must exist before loadCountries runs, because loadCountries passes it to
        // EpgApi.
        initHttpClient();
        loadCountries();
    }


    private void initHttpClient() {
        if(httpClient==null){
            // Connect and read time out after 30 seconds, write after 100 seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(100000L, TimeUnit.MILLISECONDS);

            OkHttpClient okHttpClient = builder.build();
            httpClient = new MyOkHttp(okHttpClient);
        }
    }

    private void loadCountries() {
        String token = StarApplication.getInstance().getToken();
        // Without a token no request is sent and the spinner stays empty, so country confirmation
        // does nothing.
        if (token != null){
            Log.i(TAG, "getAllCountry");
            EpgApi.fetchAreas(httpClient, token, new CountryCallback(this));
        }
    }

    public void show() {
        // Skips a second show while the dialog is already showing, so the window layout is applied
        // once per opening.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            applyWindowLayout();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void applyWindowLayout(){
        if (dialog != null){
            Window window = dialog.getWindow();
            // The content view is set only after show(), once the dialog's window exists.
            window.setContentView(dialogView);
            // Clearing this flag lets the soft keyboard open for the password input inside the
            // dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is fixed to the dp264 dimension; on API levels above 19 the dialog is also
            // shifted up by the dp100 dimension.
            int dimension = context.getResources().getDimensionPixelSize(R.dimen.dp264);
            lp.width = dimension;
            if (Build.VERSION.SDK_INT > 19) {
                lp.y = -(context.getResources().getDimensionPixelSize(R.dimen.dp100));
            }
            window.setAttributes(lp);
            passwordInput.requestFocus();
        }
    }

    @Override
    public void onPress(ShadowLayout view, MotionEvent event) {
        // The confirm button has two meanings, chosen by whether passwordInput is visible: it
        // checks the password, or, after showCountryList has hidden the input, it applies the
        // selected country.
        if (view.getId() == R.id.btn_confirm && event.getAction() == MotionEvent.ACTION_UP) {
            if (passwordInput.getVisibility() == View.VISIBLE) {
                if (passwordInput.getText() != null) {
                    // The entry is hashed with ChannelUtils.md5Base64 and compared
                    // case-insensitively with a fixed constant; on a mismatch the field is cleared
                    // so the next try starts empty.
                    String password = ChannelUtils.md5Base64(passwordInput.getText().toString());
                    Log.i("CountryDialog", "onBtnPress: password");
                    if(password.equalsIgnoreCase("LkaScHgmeceVXKWuHvLhAA==")){
                        hideKeyboard();
                        showChooseFunction();
                    }else {
                        ToastUtils.makeText(context, context.getResources().getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                        passwordInput.setText("");
                    }
                }
            }else {
                int currentCountryId = StarApplication.getInstance().getAreaId();
                int selectedItemPosition = countrySpinner.getSelectedItemPosition();

                // With no countries loaded, the press is ignored and the dialog stays open.
                // Otherwise the spinner position indexes countries in the order CountryCallback
                // built the names, so position 2 gives countries.get(2).
                if (countries.size() > 0) {
                    int id = countries.get(selectedItemPosition).getId();
                    Log.i(TAG, "onBtnPressPos: " + selectedItemPosition  + "currentCountryId: " + currentCountryId  + countries.get(selectedItemPosition).getName() + id);
                    // The update is requested only when the chosen id differs from the current
                    // area id; the dialog closes either way.
                    if (id != currentCountryId) {
                        VideoPresenter videoPresenter = new VideoPresenter();
                        videoPresenter.updateCountry(String.valueOf(id));
                    }
                    dialog.dismiss();
                }
            }
        }else if (view.getId() == R.id.country && event.getAction() == MotionEvent.ACTION_UP){
            // Re-shows the password layout while showCountryList hides the password input and
            // shows the spinner, so the next confirm press takes the country branch.
            chooseFunctionLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            showCountryList();
        }else if (view.getId() == R.id.update && event.getAction() == MotionEvent.ACTION_UP){
            showUrlInput();
        }else if (view.getId() == R.id.release && event.getAction() == MotionEvent.ACTION_UP){
            // Release and debug each write a fixed URL and close at once; apply() saves in the
            // background.
            prefsEditor.putString("url", "http://update.example/appinfo/v1/");
            prefsEditor.apply();
            dialog.dismiss();
        }else if (view.getId() == R.id.debug && event.getAction() == MotionEvent.ACTION_UP){
            prefsEditor.putString("url", "http://10.0.63.5:8181/appinfo/v1/");
            prefsEditor.apply();
            dialog.dismiss();
        }else if (view.getId() == R.id.ok && event.getAction() == MotionEvent.ACTION_UP){
            // An empty field shows a toast and keeps the dialog open; otherwise the typed text
            // replaces the stored URL.
            if (!TextUtils.isEmpty(urlInput.getText())){
                prefsEditor.putString("url", String.valueOf(urlInput.getText()));
                prefsEditor.apply();
                dialog.dismiss();
            }else {
                ToastUtils.makeText(context, context.getString(R.string.url_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showChooseFunction() {
        // Acts only while the password panel is visible.
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            passwordLayout.setVisibility(View.GONE);
            chooseFunctionLayout.setVisibility(View.VISIBLE);
            titleText.setText(context.getString(R.string.choose_function));
        }
    }

    private void showCountryList() {
        // If the input is already hidden, the spinner is already showing; the title is set in
        // either case.
        if (passwordInput.getVisibility() == View.VISIBLE) {
            passwordInput.setVisibility(View.GONE);
            countrySpinner.setVisibility(View.VISIBLE);
        }
        titleText.setText(context.getString(R.string.choose_country));
    }

    private void showUrlInput(){
        chooseFunctionLayout.setVisibility(View.GONE);
        updateFunctionLayout.setVisibility(View.VISIBLE);
        titleText.setText(context.getString(R.string.input_url));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Needs the input's window token; with no input method service, nothing is hidden.
        if (imm != null && passwordInput != null){
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The close area dismisses without saving anything.
        if (v.getId() == R.id.rl_close){
            dialog.dismiss();
        }
    }
}
