package sms;

/** Stand-in for the SMS Retriever service proxy. */
public class SmsServiceProxy extends ipc.ServiceProxy {
}
