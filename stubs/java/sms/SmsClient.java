package sms;

/** Stand-in for the SMS Retriever client. */
public class SmsClient extends client.ServiceClient {
}
