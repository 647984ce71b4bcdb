/*
 * Shows a dialog-styled screen with the product protection plan benefits, rendered from an HTML
 * string resource, and a close button that finishes it. The screen is then recoloured from the
 * downloaded app theme.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class ProductProtectionPlanActivity extends AbstractActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView for the inflated views to use it.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

        setContentView(R.layout.activity_product_protection_plans);
        // After the width is set, the benefits text is passed through Html.fromHtml so the
        // resource's markup shows as styled text.
        applyDialogActivityWidth();

        ((TextView)findViewById(R.id.benefitsData)).setText(Html.fromHtml(getString(R.string.Benefits_data)));

        //cancel button
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        applyCustomThemeColors();
    }

    /**
     * Recolours the title bar, the page background and the close button. Each colour is applied
     * only when AppointmentUtil.isNotNull accepts it, and the screen keeps its layout colours when
     * no theme is loaded.
     */
    private void applyCustomThemeColors(){
        RemoteEngineeringAppThemeResponse remoteAppThemeResObj = getRemoteEngineeringAppThemeResponse();
        if(remoteAppThemeResObj != null && remoteAppThemeResObj.getAppTheme()!=null) {
            String headerBackGroundColour = remoteAppThemeResObj.getAppTheme().getHeaderBackGroundColour();
            String globalBackgroundColour = remoteAppThemeResObj.getAppTheme().getGlobalBackgroundColour();
            String appDefaultButtonColour = remoteAppThemeResObj.getAppTheme().getDefaultButtonColour();
            String appSelectedButtonColour = remoteAppThemeResObj.getAppTheme().getSelectedButtonColour();

            String appHeaderFontColour = remoteAppThemeResObj.getAppTheme().getHeaderFontColour();
            String appDefaultButtonFontColour = remoteAppThemeResObj.getAppTheme().getDefaultButtonFontColour();
            String appSelectedButtonFontColour = remoteAppThemeResObj.getAppTheme().getSelectedButtonFontColour();

            // The header font colour is applied to the title bar's views through applyFontColour,
            // independently of the header background.
            if(AppointmentUtil.isNotNull(appHeaderFontColour)){
                applyFontColour(((ViewGroup) findViewById(R.id.titleBar)),FileUtil.convertToColorInt(appHeaderFontColour));
            }

            if(AppointmentUtil.isNotNull(headerBackGroundColour))
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));

            if(AppointmentUtil.isNotNull(globalBackgroundColour))
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));

            // The button background needs both the default and the selected colour. The font
            // colours are applied only inside this block, so they have no effect without both
            // background colours.
            if(AppointmentUtil.isNotNull(appDefaultButtonColour) && AppointmentUtil.isNotNull(appSelectedButtonColour)){
                findViewById(R.id.closeBtn).setBackground(applyButtonSelector(FileUtil.convertToColorInt(appDefaultButtonColour),FileUtil.convertToColorInt(appSelectedButtonColour)));
                if(AppointmentUtil.isNotNull(appDefaultButtonFontColour) && AppointmentUtil.isNotNull(appSelectedButtonFontColour)){
                    ((Button)findViewById(R.id.closeBtn)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(appDefaultButtonFontColour),FileUtil.convertToColorInt(appSelectedButtonFontColour)));
                }
            }
        }
    }
}
