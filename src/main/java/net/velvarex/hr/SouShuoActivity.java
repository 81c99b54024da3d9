/*
 * Takes a search text and returns it to the caller under "souEdit" with result code 200, then
 * closes.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

public class SouShuoActivity extends Activity {

    private EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sou_activity);
        initView();
    }

    private void initView() {
        editText = findViewById(R.id.edit_sou);
        findViewById(R.id.image_button_sou).setOnClickListener(view -> {
            String text = editText.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("souEdit", text);
            // 200 is a custom code rather than RESULT_OK, so callers must compare against 200.
            // Empty text is returned as an empty string.
            setResult(200, intent);
            SouShuoActivity.this.finish();
        });
    }
}
