/*
 * Builds a dialog from a custom layout holding label and value text views for a file's name, size
 * and date, plus an OK view. It keeps references to these views so a caller can fill in the
 * values.
 */
package com.example.admin.demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Pamper.solution.galleryphotorecovery.R;

public class FileDetailDialog extends Dialog implements View.OnClickListener {
    TextView mainText, nameText, nameValueText, sizeText, sizeValueText,dateText,dateValueText,okText;

    public FileDetailDialog(Context context) {
        super(context);
        setContentView(R.layout.custom);

        mainText = findViewById(R.id.tv_main);
        nameText = findViewById(R.id.tv_name);
        nameValueText = findViewById(R.id.tv_setname);

        sizeText = findViewById(R.id.tv_size);
        sizeValueText = findViewById(R.id.tv_setsize);

        dateText = findViewById(R.id.tv_date);
        dateValueText = findViewById(R.id.tv_setdate);

        okText = findViewById(R.id.tv_ok);
    }

    /**
     * This method is empty, and no view here registers this listener, so clicks do nothing unless
     * a caller wires them.
     */
    @Override
    public void onClick(View view) {

    }
}
