/*
 * Pairs one channel with one program as a single item of the IEpgProgramHolder type; the
 * constructor stores both references through the setters, unchecked, and either can be replaced
 * later.
 */
package com.minotia.deportes.android.adapters.holders;

import com.calletro.model.APChannel;
import com.calletro.model.APProgram;

public class EpgProgramHolder implements IEpgProgramHolder {

    private APChannel apChannel;
    private APProgram apProgram;

    public EpgProgramHolder(APChannel apChannel, APProgram apProgram) {
        setApChannel(apChannel);
        setApProgram(apProgram);
    }

    public APChannel getApChannel() {
        return apChannel;
    }

    public void setApChannel(APChannel apChannel) {
        this.apChannel = apChannel;
    }

    public APProgram getApProgram() {
        return apProgram;
    }

    public void setApProgram(APProgram apProgram) {
        this.apProgram = apProgram;
    }

}
