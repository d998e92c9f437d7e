/*
 * Shows a crash screen: the error log passed in the intent's ERROR_LOG extra is appended below a
 * fixed header and written into the error text view.
 */
package brisanor.miaomiaomiao.qsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import brisanor.miaomiaomiao.qsy.R;

public class ErrorActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        TextView errorText = findViewById(R.id.error_text);
        Intent intent = getIntent();
        // Without an intent or that extra, the text view keeps the text its layout gives it.
        if(null!=intent&&intent.hasExtra("ERROR_LOG"))
            errorText.setText("出现错误,程序崩溃\n" +
                    "请将下面日志截屏给开发者\n" +
                    "QQ:123456789\n" +
                    "-----------\n" +
                    intent.getStringExtra("ERROR_LOG"));
    }

}
