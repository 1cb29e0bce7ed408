/*
 * Builds an HTML mail from a subject and body and sends it with JavaMail on a new thread. Success
 * or failure then goes to a listener on the main thread. Host, port and addresses are read from
 * system properties at each send, with defaults when unset.
 */
package com.soltalix.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Properties;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends customer-service mail (HTML) over SMTP on a worker thread and answers on the main thread.
 * Server and addresses are settings (system properties): mailutil.smtp.host (default 127.0.0.1),
 * mailutil.smtp.port (default 2525), mailutil.from, mailutil.to.
 */
public class MailUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String text) {
        // Null is false, and surrounding spaces are trimmed before matching.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static void send(final String subject, final String content, final OnSendListener listener) {
        // Bound to the main looper, so the result is posted there whatever thread calls send.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success;
            try {
                Properties props = new Properties();
                props.put("mail.smtp.host", System.getProperty("mailutil.smtp.host", "127.0.0.1"));
                props.put("mail.smtp.port", System.getProperty("mailutil.smtp.port", "2525"));
                // Connecting and reading each time out after 10 seconds, so a server that does not
                // answer ends as a failure.
                props.put("mail.smtp.connectiontimeout", "10000");
                props.put("mail.smtp.timeout", "10000");
                MimeMessage message = new MimeMessage(Session.getInstance(props));
                message.setFrom(new InternetAddress(System.getProperty("mailutil.from", "app@renrofen.hk")));
                message.setRecipients(Message.RecipientType.TO,
                        InternetAddress.parse(System.getProperty("mailutil.to", "service@renrofen.hk")));
                message.setSubject(subject, "UTF-8");
                message.setContent(content, "text/html;charset=UTF-8");
                Transport.send(message);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            final boolean result = success;
            main.post(() -> {
                // With a null listener the result is dropped.
                if (listener != null) listener.onSend(result);
            });
        }).start();
    }

    public interface OnSendListener {
        void onSend(boolean success);
    }
}
