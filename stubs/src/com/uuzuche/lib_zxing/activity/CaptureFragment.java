// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity), which no registry serves; holds only
// the members the app calls.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The scan screen. A camera cannot be had here, so under the caller's layout (set by
 * CodeUtils.setFragmentArgs) it offers a field for the code's text and a 确定 button: a text
 * goes to the AnalyzeCallback's onAnalyzeSuccess (with no image), an empty field to
 * onAnalyzeFailed.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Bundle args = getArguments();
        int layoutId = args != null ? args.getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        if (layoutId != 0) {
            root.addView(inflater.inflate(layoutId, root, false));
        }
        final EditText input = new EditText(inflater.getContext());
        input.setHint("二维码内容");
        input.setSingleLine(true);
        root.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button submit = new Button(inflater.getContext());
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analyzeCallback == null) return;
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    analyzeCallback.onAnalyzeFailed();
                } else {
                    analyzeCallback.onAnalyzeSuccess(null, text);
                }
            }
        });
        root.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
