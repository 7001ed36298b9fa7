package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minotia.deportes.android.R;

/**
 * Agenda del Mundial por fase final (octavos a la final): una sola lista con los partidos de
 * eliminaci\u00f3n agrupados por d\u00eda. No hay bandera ni selector alfab\u00e9tico.
 */
public class WCAgendaSortByKnockoutStage extends WCAgendaSortFactory {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This view has no flag. The arrow is INVISIBLE rather than GONE, so it still takes up its
        // space and the title keeps its position.
        view.findViewById(R.id.ivTitleFlag).setVisibility(View.GONE);
        view.findViewById(R.id.ivSpinnerArrow).setVisibility(View.INVISIBLE);

        // The content is set only after the inherited layout has been built, because it fills
        // views inside that layout.
        setSortedContent(view);

        return view;
    }

    /* (non-Javadoc)
     * @see com.minotia.deportes.android.fragments.WCAgendaSortFactory#setSortedContent()
     */
    @Override
    protected void setSortedContent(View view) {
        setHeader(getString(R.string.wc_agenda_stage));
        // Sin partidos en la final s\u00f3lo se muestra el mensaje de que no hay informaci\u00f3n.
        setKnockoutStageAdapter();
    }
}
