/*
 * Shows a director-side user guide web page by telling the web activity base to load a page,
 * giving it a fixed address and setting a fixed toolbar title.
 */
package cn.valtetor.aikaishi.ui.setting;

import android.widget.TextView;

import cn.valtetor.aikaishi.base.BaseWebActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DirectorGuideActivity extends BaseWebActivity {
    @Override
    protected boolean isLoadWeb() {
        return true;
    }

    @NotNull
    @Override
    protected String url() {
        return "http://app.example/html/page/UserGuide/DirectorSideUserGuide.html";
    }

    @Override
    public void setTitleText(@Nullable TextView toolbar_title_tv) {
        toolbar_title_tv.setText("用户指南");
    }
}
