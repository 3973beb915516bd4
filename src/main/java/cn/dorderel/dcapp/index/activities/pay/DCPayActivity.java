package cn.dorderel.dcapp.index.activities.pay;

import cn.dorderel.dcapp.index.activities.web.DCWebBrowserActivity;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;
import cn.dorderel.dcapp.index.fragments.pay.DCPayController;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

/**
 * The web browser screen for a payment page: wallet links go to the wallet app.
 */
public class DCPayActivity extends DCWebBrowserActivity {

    @Override
    protected DCBaseController createController(DCMenuVo menu) {
        return new DCPayController(this, menu);
    }
}
