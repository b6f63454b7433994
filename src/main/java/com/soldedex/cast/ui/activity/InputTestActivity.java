/*
 * Full-screen text editor that mirrors a remote keyboard. It opens with text, IME action and a
 * numeric flag from the intent, and EventBus KeyboardText events replace the text. Edits are
 * throttled into messageText messages for InputTestHandler. Confirm, back and the IME action send
 * the current text by HTTP GET to port 8085 of StarApplication's host address. Every path except
 * the IME action then closes the screen through closeInput. Results return through the
 * ProgressCallback methods.
 */
package com.soldedex.cast.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.keyboard.KeyboardDownServlet;
import com.soldedex.cast.keyboard.text.KeyboardText;
import com.soldedex.cast.keyboard.view.ActionEditText;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.builder.GetRequestBuilder;
import com.soldedex.cast.update.callback.ProgressCallback;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputTestActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, KeyboardDownServlet.CloseListener, ShadowLayout.BtnPressListener,
        ProgressCallback {
    private ActionEditText inputEdit;
    private ShadowLayout confirmLayout;
    private ImageView backButton;
    private KeyboardDownServlet keyboard;

    /**
     * Path appended to the host URL built in sendText.
     */
    public static String textChangePath = "/textchange";

    /**
     * Replaced on every postKeyboardText call.
     */
    private GetRequestBuilder uploader;

    /**
     * Message codes for InputTestHandler. messageText carries the edited text, and messageClose
     * is sent when the keyboard closes.
     */
    static final int messageClose = 2;
    static final int messageText = 1;

    /**
     * Set to false before each programmatic text change in initFromIntent, onTextEvent and
     * onEditorAction.
     */
    boolean suppressWatcher = true;

    /**
     * Time of the last immediately sent text message, used by InputTextWatcher's 200 ms throttle.
     */
    private long lastChangeTime = 0;

    private Handler messageHandler = new InputTestHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("InputTestActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_fragment_layout);
        // The isRegistered check avoids a double registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inputEdit = (ActionEditText) findViewById(R.id.input_text);
        inputEdit.addTextChangedListener(new InputTextWatcher());
        inputEdit.setOnEditorActionListener(this);
        confirmLayout = (ShadowLayout) findViewById(R.id.confirm);
        confirmLayout.setOnBtnPressListener(this);
        backButton = (ImageView) findViewById(R.id.backToRemote);
        backButton.setOnClickListener(this);
        keyboard = KeyboardDownServlet.getInstance();
        keyboard.setKeyBroadCloseListener(this);
        // This must run after inputEdit exists and its watcher is attached. The setText inside it
        // therefore also goes through the throttled message path.
        initFromIntent();
    }

    private void initFromIntent() {
        String text = getIntent().getStringExtra("text");
        int action = getIntent().getIntExtra("action", 0);
        boolean isNumber = getIntent().getBooleanExtra("isnumber", false);
        suppressWatcher = false;
        inputEdit.setText(text);
        inputEdit.setImeOptions(action);
        Log.i("InputTestActivity", text + " " + action + " " + isNumber + suppressWatcher);
        suppressWatcher = false;
        if (isNumber) {
            // Number mode limits typing to digits and a dot through DigitsKeyListener. Text mode
            // allows multiple lines.
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEdit.setKeyListener(DigitsKeyListener
                    .getInstance("1234567890."));
        } else {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        inputEdit.setSingleLine(false);
        inputEdit.setHorizontallyScrolling(false);
        inputEdit.requestFocus();
        // Puts the cursor after the incoming text.
        inputEdit.setSelection(text.length());
    }


    @Override
    public void onResume() {
        // Focus is requested through a 100 ms delayed post, so it runs after the window is ready.
        requestInputFocus(inputEdit);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backToRemote:
                // Sends the text with entrykey false, which also closes the screen.
                sendText(false);
                break;
            case R.id.input_text:
                showSoftKeyboard(inputEdit);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEvent(KeyboardText keyboardText) {
        Log.i("InputTestActivity", keyboardText.getText());
        if (keyboardText != null) {
            if (inputEdit != null) {
                suppressWatcher = false;
                inputEdit.setText(keyboardText.getText());
                inputEdit.requestFocus();
                inputEdit.setSelection(keyboardText.getText().length());
            }
        }
    }


    @Override
    public void onPress(ShadowLayout btn, MotionEvent event) {
        switch (btn.getId()) {
            case R.id.confirm:
                // Only the release sends; other touch phases on the confirm button are ignored.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendText(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClose() {
        // Posted to the handler rather than handled here, so the keyboard's close callback returns
        // at once.
        messageHandler.sendEmptyMessage(messageClose);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.i("InputTestActivity", "onEditorAction: " + actionId);
        suppressWatcher = false;
        // Sends with entrykey true, so the screen stays open. Returning false lets the default
        // editor action still run.
        sendText(true);
        return false;
    }

    @Override
    public void onSuccess(Response response) {
        Log.i("InputTestActivity", "onSuccess");
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        Log.e("InputTestActivity", "onFailure statusCode :" + statusCode + " " + errorMessage);
        // Only connection failures show a toast; timeouts and other errors are just logged.
        if (errorMessage.contains("failed to connect")) {
            ToastUtils.createToast(
                    InputTestActivity.this,
                    getString(R.string.input_fail_synchronization),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }


    class InputTextWatcher implements TextWatcher {

        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("InputTestActivity", "afterTextChanged :" + s);
            long time = System.currentTimeMillis();
            // Example: with lastChangeTime 0, an edit at 1000 ms is sent at once and sets
            // lastChangeTime to 1000. An edit at 1150 is within 200 ms, so any pending message is
            // replaced by one due at 1250. An edit at 1300 is more than 200 ms after 1000 and is
            // sent at once.
            if (time - lastChangeTime > 200) {
                lastChangeTime = time;
                // The message carries the Editable itself, so the handler reads the text as it is
                // when the message runs.
                Message msg = Message.obtain(messageHandler, messageText, s);
                msg.sendToTarget();
            } else {
                // Removing first keeps at most one delayed message, so a burst of typing yields a
                // single trailing update.
                messageHandler.removeMessages(messageText);
                messageHandler.sendMessageDelayed(Message.obtain(messageHandler, messageText, s), 100);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // The superclass runs first, and sendText then sends the text and calls finish through
        // closeInput.
        super.onBackPressed();
        sendText(false);
    }

    private void sendText(boolean entryKey) {
        String ip = StarApplication.getInstance().getHostAddress();
        if (null != ip && !ip.equalsIgnoreCase("")) {
            postKeyboardText("http://" + ip + ":" + 8085 + textChangePath,
                    String.valueOf(inputEdit.getText()), true, entryKey);
        } else {
            Log.e("InputTestActivity", "url is null");
        }
        // Only the IME action path keeps the screen open; even a missing host address still closes
        // it.
        if (!entryKey) {
            closeInput();
        }
    }

    public void postKeyboardText(String url, String text, boolean hideKeyBoard, boolean entry) {
        // A new client is built per send with a 2 s connect timeout and 1 s read and write
        // timeouts, so a stale host fails fast.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .build();
        uploader = new MyOkHttp(client).get();
        Log.e("InputTestActivity", "openKeyboard " + text + " " + hideKeyBoard);
        uploader.addParam("changetext", text);
        uploader.addParam("hidekeyboard", String.valueOf(hideKeyBoard));
        uploader.addParam("entrykey", String.valueOf(entry));
        // Each request is stamped with the send time in epoch milliseconds.
        uploader.addParam("sendTime", String.valueOf(System.currentTimeMillis()));
        // Runs asynchronously and reports to this activity's onSuccess, onFailure and onProgress.
        uploader.url(url).enqueue(InputTestActivity.this);
    }

    private void requestInputFocus(final View view) {
        final long DELAY_MILLIS = 100;
        getWindow().getDecorView().postDelayed(new ShowKeyboardRunnable(this, view), DELAY_MILLIS);
    }

    private void showSoftKeyboard(View view) {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // If the service is unavailable, nothing happens, not even the focus request.
        if (inputMgr != null) {
            view.requestFocus();
            inputMgr.showSoftInput(view, 0);
        }
    }

    /**
     * Clears the application's input-active flag and refreshes the remote state before finishing.
     */
    final void closeInput() {
        StarApplication.getInstance().setInputActive(false);
        FragmentNavigator.updateFlyingRemoteState(this);
        finish();
    }

}
