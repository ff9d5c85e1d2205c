/*
 * Button listener that closes the dialog it was clicked in, whichever button was pressed.
 */
package com.landetia.lightningalert.alerts;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
