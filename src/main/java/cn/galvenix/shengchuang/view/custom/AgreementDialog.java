/*
 * A dialog sized to 80% of the screen width that shows the agreement text from its layout, turns
 * two fixed character ranges of that text into tappable links, and reports cancel or agree to a
 * ClickListener. Each link opens WebViewActivity with a title and url in its extras.
 * setClickListener must be called before either button is pressed, because onClick uses
 * mClickListener without a null check. The spans are set in onCreate, so they apply each time the
 * dialog's content is created.
 */
package cn.galvenix.shengchuang.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.view.activity.WebViewActivity;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    private TextView tv_message;
    private Button bt_cancel;
    private Button bt_confirm;
    private ClickListener mClickListener;

    /**
     * Receives exactly one of the two choices per button press; the dialog dismisses itself right
     * after calling it.
     */
    public interface ClickListener {
        void onCancel();

        void onAgree();
    }

    public AgreementDialog(Context context) {
        super(context);
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        Point point = new Point();
        defaultDisplay.getSize(point);

        // Only the width is changed, e.g. a 1080-pixel-wide display gives (int) (1080 * 0.8) =
        // 864; the height keeps its existing layout value.
        attributes.width = (int) (point.x * 0.8);
        this.getWindow().setAttributes(attributes);

        tv_message = findViewById(R.id.agreement_content);
        bt_cancel = findViewById(R.id.agreement_cancel);
        bt_confirm = findViewById(R.id.agreement_agree);
        // Copying the layout's text lets the link spans index into it; the offsets used below
        // assume that text is at least 66 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tv_message.getText().toString());

        // Characters 53 up to but not including 59 open the privacy page; EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私协议");
                bundle.putString("url", "http://admin.shop.example/static/html/privacy-agreement.html");
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 60 up to but not including 66 open the user agreement page, leaving character
        // 59 outside both links.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://admin.shop.example/static/html/user-agreement.html");
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }, 60, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would respond.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setText(spannableString);
        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; a view with any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.agreement_cancel:
                // The listener is told before dismiss(), so it runs while the dialog is still
                // showing.
                mClickListener.onCancel();
                dismiss();
                break;
            case R.id.agreement_agree:
                mClickListener.onAgree();
                dismiss();
                break;
        }
    }
}
