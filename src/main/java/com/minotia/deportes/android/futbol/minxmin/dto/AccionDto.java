/*
 * Holds one match action: id, xid, description and image. All four are set only by the
 * constructor; xid is the key AccionDtoComparator sorts on.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

public class AccionDto {

    private int id;
    private int xid;
    private String descripcion;
    private String image;

    public AccionDto(int id, int xid, String descripcion, String image) {
        this.id = id;
        this.xid = xid;
        this.descripcion = descripcion;
        this.image = image;
    }

    public int getId() {
        return this.id;
    }

    public int getXid() {
        return this.xid;
    }

    /**
     * The "" replacement is stored in the field, so toString shows null only until this getter (or
     * getImage for image) has run once.
     */
    public String getDescripcion() {

        if( this.descripcion == null ) {
            this.descripcion = "";
        }

        return this.descripcion;
    }

    public String getImage() {

        if( this.image == null ) {
            this.image = "";
        }

        return this.image;
    }

    @Override
    public String toString() {

        return "AccionDto ["
                + "id=" + id + ", "
                + "xid=" + xid + ", "
                + "descripcion=" + descripcion + ", "
                + "image=" + image + "]";
    }
}
