/*
 * Groups the text views of one list row with a boolean isHeader flag, all package-private.
 */
package com.minotia.deportes.android.adapters;

import android.widget.TextView;

class ViewHolder {
    boolean isHeader;

    TextView name;
    TextView atLabel;
    TextView playera;
    TextView jj;
    TextView min;
    TextView at;
    TextView gr;
    TextView ta;
    TextView tr;
    TextView position;
}
