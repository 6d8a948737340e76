package com.example.admin.demo;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.Pamper.solution.galleryphotorecovery.R;

/**
 * Action-mode callback shared by three adapters. Each constructor sets exactly one adapter and
 * leaves the other two null. showRecoverFile decides which adapter is used: true means
 * showRecoverListener, false means recoverFileListener.
 */
public class ContextualActionCallback implements android.support.v7.view.b.a {

    private Context context;
    private NewFileforRecover.NewFileAdapter newFileListener;
    private RecoverFile.RecoverableFileAdapter recoverFileListener;
    private ShowRecoverFile.RecoveredFileAdapter showRecoverListener;
    private boolean showRecoverFile;

    public ContextualActionCallback(Context context, NewFileforRecover.NewFileAdapter newFileListener, boolean showRecoverFile){
        this.context =context;
        this.newFileListener = newFileListener;
        this.showRecoverFile = showRecoverFile;
    }

    public ContextualActionCallback(Context context, RecoverFile.RecoverableFileAdapter recoverFileListener, boolean showRecoverFile){
        this.context =context;
        this.recoverFileListener = recoverFileListener;
        this.showRecoverFile = showRecoverFile;
    }

    public ContextualActionCallback(Context context, ShowRecoverFile.RecoveredFileAdapter showRecoverListener, boolean showRecoverFile){
        this.context = context;
        this.showRecoverListener = showRecoverListener;
        this.showRecoverFile = showRecoverFile;
    }

    // Action mode finished: clear the selection of the active list
    @Override
    public void a(android.support.v7.view.b mode){
        // When showRecoverFile is false, recoverFileListener is dereferenced. That field is set
        // only by the RecoverableFileAdapter constructor, and newFileListener is never read in
        // this class.
        if(showRecoverFile){
            showRecoverListener.clearSelection();
            showRecoverListener.clearActionMode();
        }
        else {
            recoverFileListener.clearSelection();
            recoverFileListener.clearActionMode();
        }
    }

    // Action mode created: inflate the contextual menu
    @Override
    public boolean a(android.support.v7.view.b mode, Menu menu) {
        // Returning true lets the action mode start with this menu.
        mode.a().inflate(R.menu.menu_contextual_action_bar, menu);
        return true;
    }

    // Menu item clicked
    @Override
    public boolean a(android.support.v7.view.b mode, MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_delete_image:

                // Both branches build the same confirmation dialog. They differ only in which
                // adapter's deleteSelectedFiles runs on Yes.
                if(showRecoverFile){
                    android.support.v7.app.b.a builder = new android.support.v7.app.b.a(context,R.style.AppCompatAlertDialogStyle);
                    // Inline HTML font tags set the colors of the title and the message.
                    builder.a((Html.fromHtml("<font color='#00897B'>Delete Image</font>")));
                    builder.b(Html.fromHtml("<font color='#000000'>Are You Sure, You Want To Delete this Image.</font>"));
                    // With cancelable false, the dialog closes only through Yes or No.
                    builder.a(false);
                    builder.a(R.string.Yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showRecoverListener.deleteSelectedFiles();
                        }
                    });
                    builder.b(R.string.No, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.c();
                }
                else {
                    android.support.v7.app.b.a builder = new android.support.v7.app.b.a(context, R.style.AppCompatAlertDialogStyle);
                    builder.a((Html.fromHtml("<font color='#00897B'>Delete Image</font>")));
                    builder.b(Html.fromHtml("<font color='#000000'>Are You Sure, You Want To Delete this Image.</font>"));
                    builder.a(false);
                    builder.a(R.string.Yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            recoverFileListener.deleteSelectedFiles();
                        }
                    });
                    builder.b(R.string.No, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.c();
                }
                break;
            // Recovery always goes to recoverFileListener. The item is hidden when showRecoverFile
            // is true, see b below.
            case R.id.menu_recover_image:
                recoverFileListener.recoverSelectedFiles();
                break;
        }
        // Returns false for every item, including the two handled above.
        return false;
    }

    // Action mode prepared: adjust which menu items show
    @Override
    public boolean b(android.support.v7.view.b actionMode, Menu menu) {
        if(showRecoverFile){
            MenuItem recoverItem = menu.findItem(R.id.menu_recover_image);
            // In the recovered-files view only delete is offered.
            recoverItem.setVisible(false);
        }
        else {
            // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so both items always show as action buttons.
            menu.findItem(R.id.menu_delete_image).setShowAsAction(2);
            menu.findItem(R.id.menu_recover_image).setShowAsAction(2);
        }
        return true;
    }
}
