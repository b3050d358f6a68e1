/*
 * Edits a single text value, the nickname for the only handled type, and saves it through
 * UserService. The intent supplies "type" (DEFAULT_TYPE if absent) and the starting text
 * "inputStr". The navigation bar's right button sends the update. onUserInfoUpdated then returns
 * the text as the "result" extra with RESULT_OK. navigationBar and edit_content are used right
 * after super.onCreate, so they must be bound by then.
 */
package com.solbelia.gxxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.user.ProfileCallback;
import com.solbelia.gxxc.http.user.UserService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleInputActivity extends BaseActivity implements ProfileCallback {

    /**
     * This is the only type the switches handle; any other value shows the text with no title,
     * hint or filters, and saving does nothing.
     */
    public static final int DEFAULT_TYPE = 0x01;

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.edit_content)
    ClearEditText edit_content;

    public String inputText;
    public int type;
    private UserService presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setNavigationBarListener(this);
        type = getIntent().getIntExtra("type", DEFAULT_TYPE);
        inputText = getIntent().getStringExtra("inputStr");
        setupInput();
        // Created after setupInput; onRightClick relies on it, which holds once onCreate has
        // returned.
        presenter = new UserService();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_simple_input;
    }

    private void setupInput() {
        edit_content.setText(inputText);
        switch (type) {
            case DEFAULT_TYPE:
                navigationBar.setNaviTitle("昵称");
                edit_content.setHint("请填写昵称");
                // Rejects any inserted chunk that contains one of the listed ASCII or full-width
                // punctuation marks or a space: returning "" drops the whole chunk, and null keeps
                // it, so pasting "ab c" inserts nothing.
                InputFilter filter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Pattern emoji = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]");
                        Matcher emojiMatcher = emoji.matcher(source.toString());
                        if (emojiMatcher.find()) {
                            return "";
                        }
                        return null;
                    }
                };


                // Caps the text at 7 characters; filters run in array order, so the punctuation
                // check sees the chunk before it is truncated.
                InputFilter limitFilter = new InputFilter.LengthFilter(7);

                // The filters are set after setText, so the starting inputStr is not checked
                // against them.
                edit_content.setFilters(new InputFilter[]{filter, limitFilter});

                break;
        }
    }

    @Override
    public void onLeftClick() {
        hideSoftInput();
        super.onLeftClick();
    }

    @Override
    public void onRightClick() {
        String inputText = edit_content.getText().toString();
        // Empty text is not sent, and the screen stays open.
        if (!TextUtils.isEmpty(inputText)) {
            switch (type) {
                case DEFAULT_TYPE:
                    // The nickname goes in the second argument, with the other two left empty.
                    presenter.updateUserInfo("", inputText, "", this);
                    break;
            }
        }
    }

    @Override
    public void onImageUploaded(String imgUrl) {

    }

    @Override
    public void onUserInfoUpdated() {
        // Reads the box again at callback time, so the result is whatever text it holds then.
        String inputText = edit_content.getText().toString();
        Intent data = new Intent();
        data.putExtra("result", inputText);
        setResult(RESULT_OK, data);
        hideSoftInput();
        finish();
    }
}
