/*
 * Shows the service agreement and legal statement web page by telling the web activity base to
 * load a page, giving it a fixed address and setting a matching toolbar title.
 */
package cn.valtetor.aikaishi.ui.setting;

import android.widget.TextView;

import cn.valtetor.aikaishi.base.BaseWebActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserGuideActivity extends BaseWebActivity {

    @Override
    protected boolean isLoadWeb() {
        return true;
    }

    @NotNull
    @Override
    protected String url() {
        return "http://app.example/html/declarationAgreement.html";
    }

    @Override
    public void setTitleText(@Nullable TextView toolbar_title_tv) {
        toolbar_title_tv.setText("服务协议和法律声明");
    }

}
