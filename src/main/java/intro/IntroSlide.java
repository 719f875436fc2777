/*
 * Holds the title, description and image resource id of one intro slide, set in the constructor.
 */
package intro;

public class IntroSlide {

    public String title;
    public String description;
    public int imageRes;

    public IntroSlide(String title, String description, int imageRes) {
        this.title = title;
        this.description = description;
        this.imageRes = imageRes;
    }
}
