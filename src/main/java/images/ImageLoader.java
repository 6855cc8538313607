package images;

/** The Explore tab keeps a field of this type; nothing in the app loads through it. */
public final class ImageLoader {
}
