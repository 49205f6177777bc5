/*
 * Configuration model read from JSON that carries a single race id as a string. Unknown keys are
 * ignored, so extra fields in the payload do not fail parsing.
 */
package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {

    private String idcursa;

    public String getIdcursa() {
        return idcursa;
    }

    public void setIdcursa(String idcursa) {
        this.idcursa = idcursa;
    }
    
    
}
