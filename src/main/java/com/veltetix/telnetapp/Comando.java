/*
 * Holds one saved command string together with its description; both are set in the constructor
 * and can be changed through plain getters and setters.
 */
package com.veltetix.telnetapp;

class Comando {

    private String comando;
    private String desciptComando;

    public  Comando(String comando, String DesciptComando){
        this.comando=comando;
        this.desciptComando=DesciptComando;
    }



    public String getComando() {
        return comando;
    }

    public void setComando(String comando) {
        this.comando = comando;
    }

    public String getDesciptComando() {
        return desciptComando;
    }

    public void setDesciptComando(String desciptComando) {
        this.desciptComando = desciptComando;
    }
}
