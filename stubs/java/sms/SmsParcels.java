package sms;

/** Stand-in for the SMS Retriever's parcel helper. */
public final class SmsParcels {
    public static int marker;
}
