/*
 * A labelled text-input row made of a tip TextView, an EditText and a divider line, all inflated
 * from one layout. The XML constructors read tip text, starting text, hint, input type and line
 * visibility from styled attributes into fields. initView then applies those fields to the
 * inflated views, and the setters change the same views later. Empty or missing strings leave the
 * layout's own text in place, both at inflation and in the setters.
 */
package cn.valtetor.aikaishi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valtetor.aikaishi.R;

public class EditItemView extends LinearLayout {

    private TextView tip;
    private EditText et;
    private View line;
    /**
     * Filled by initAttrs; getString returns null for an absent attribute, which the
     * TextUtils.isEmpty checks in initView treat like an empty string.
     */
    private String resource_tip_text = "";
    private String resource_et_text = "";
    private String resource_et_hint = "";
    private int resource_et_input_type = InputType.TYPE_CLASS_TEXT;
    private int resource_line_visibility = View.VISIBLE;

    public EditItemView(Context context) {
        super(context);
        initView(context);
    }

    public EditItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public EditItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    /**
     * Must run before initView, which applies these values; the one-argument constructor skips
     * this, so that view keeps the field defaults of a plain-text input type and a visible line.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditItemView);
        // indices into R.styleable.EditItemView
        resource_tip_text = ta.getString(4);
        resource_et_text = ta.getString(2);
        resource_et_hint = ta.getString(0);
        resource_et_input_type = ta.getInt(1, InputType.TYPE_CLASS_TEXT);
        resource_line_visibility = ta.getInt(3, View.VISIBLE);
        ta.recycle();
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's views directly to this
        // LinearLayout, so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.edit_item_view_layout, this);
        tip = findViewById(R.id.editItemTipTv);
        et = findViewById(R.id.editItemEt);
        line = findViewById(R.id.editItemLine);

        if (!TextUtils.isEmpty(resource_tip_text))
            tip.setText(resource_tip_text);

        if (!TextUtils.isEmpty(resource_et_text))
            et.setText(resource_et_text);

        if (!TextUtils.isEmpty(resource_et_hint))
            et.setHint(resource_et_hint);

        // Applied unconditionally, so the default TYPE_CLASS_TEXT replaces whatever input type the
        // layout declares.
        et.setInputType(resource_et_input_type);

        // Only the three standard visibility values are applied; any other integer leaves the line
        // as the layout defines it.
        if(resource_line_visibility==View.VISIBLE){
            line.setVisibility(View.VISIBLE);
        }else if(resource_line_visibility==View.INVISIBLE){
            line.setVisibility(View.INVISIBLE);
        }else if(resource_line_visibility==View.GONE){
            line.setVisibility(View.GONE);
        }
    }

    public void setLineVisiable(int visiable){
        line.setVisibility(visiable);
    }

    /**
     * Null or empty text is ignored, so this setter cannot clear a field; the same holds for
     * setEtText and setEtHint.
     */
    public void setTipText(String text) {
        if (!TextUtils.isEmpty(text))
            tip.setText(text);
    }

    public void setEtText(String text) {
        if (!TextUtils.isEmpty(text))
            et.setText(text);
    }

    public void setEtHint(String text) {
        if (!TextUtils.isEmpty(text))
            et.setHint(text);
    }

    public void setEtInputType(int type) {
        et.setInputType(type);
    }

    public String getEtText() {
        return et.getText().toString();
    }

    public void addEtTextChangeListener(TextWatcher watcher) {
        et.addTextChangedListener(watcher);
    }

    /**
     * Overrides the View method so focus listeners attach to the EditText rather than to this
     * container.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        et.setOnFocusChangeListener(listener);
    }

}
