/*
 * Plain data holder for one content row: eight string fields, a no-argument constructor and one
 * getter and setter per field, with no checks or conversion. Any field can be null, and ordering
 * stays text even where callers look rows up by a number.
 */
package dddd.com.elacor.models;

/**
 * One content row as the server sends it and the content table stores it; Retrofit's Gson fills
 * the fields by their names.
 */
public class Content {
    private String ordering;
    private String cat;
    private String title;
    private String name;
    private String logo;
    private String lista;
    private String picture;
    private String text;

    /**
     * Gson can build the object through this constructor before filling it, so every field starts
     * null until it is set.
     */
    public Content() {
    }

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLista() {
        return lista;
    }

    public void setLista(String lista) {
        this.lista = lista;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
