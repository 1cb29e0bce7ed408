/*
 * Feeds fixed HMVOD XML replies to the app's SAX handlers and checks the beans they build. parse()
 * runs a parser from a default SAXParserFactory over the string's bytes. It returns the same
 * handler so a test can chain the handler's bean getter. The season test builds its own factory
 * with external entities turned off. Each parse gets a new handler, so no bean carries over from
 * one reply to the next.
 */
package com.soltalix.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;

/** The HMVOD XML replies read by the SAX handlers, with the parsers set up as the app sets them up. */
public class HmvodXmlHandlersTest {

    /** As HmvodParentActivity and OrderRecordActivity parse: a default factory. */
    private static <T extends DefaultHandler> T parse(String xml, T handler) throws Exception {
        // Every reply here is plain ASCII, so the platform charset that getBytes uses does not
        // change the bytes.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);
        return handler;
    }

    @Test
    public void seasonDetailGivesTheSeasonItsProgramsAndTheirOrders() throws Exception {
        // The &amp; in the order URL must come out as a plain & in the bean.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<seasonDetail>\n"
                + "  <result>SUCCESS</result><errorCode>0</errorCode><title>Harbour Nights</title>\n"
                + "  <description>A season</description><vodType>CREDIT</vodType><actor>Ann</actor>\n"
                + "  <startPosition>1</startPosition><endPosition>2400</endPosition>\n"
                + "  <programGuid>S1</programGuid><imageURL>http://127.0.0.1:8686/s1.jpg</imageURL>\n"
                + "  <programList>\n"
                + "    <program><programId>P1</programId><title>Episode 1</title><episode>1</episode>\n"
                + "      <vodType>CREDIT</vodType><programGuid>G1</programGuid>\n"
                + "      <orderList>\n"
                + "        <item><programId>P1</programId><displayType>play</displayType>\n"
                + "          <orderURL>http://127.0.0.1:8686/hmvod/checkPlay.action?programGuid=G1&amp;payment=1</orderURL></item>\n"
                + "        <item><programId>T1</programId><displayType>trailer</displayType>\n"
                + "          <orderURL>http://127.0.0.1:8686/hmvod/trailer.m3u8</orderURL></item>\n"
                + "      </orderList>\n"
                + "    </program>\n"
                + "    <program><programId>P2</programId><title>Episode 2</title><episode>2</episode>\n"
                + "      <programGuid>G2</programGuid></program>\n"
                + "  </programList>\n"
                + "</seasonDetail>";
        // HmvodTvActivity also turns off external entities.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Both features stop the parser from resolving external entities. This reply declares
        // none, so the parsed fields are the same either way.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        HmvodTvDetailHandler handler = new HmvodTvDetailHandler();
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);

        HmvodTvDetailBean season = handler.getHmvodTvDetailBean();
        assertEquals("Harbour Nights", season.getTitle());
        assertEquals("CREDIT", season.getVodType());
        assertEquals("S1", season.getProgramGuid());
        // Numeric elements stay strings, e.g. endPosition is "2400" and not a number.
        assertEquals("2400", season.getEndPosition());
        List<HmvodTvProgramItemBean> programs = season.getProgramListLocal().getProgramLocal();
        assertEquals(2, programs.size());
        assertEquals("Episode 1", programs.get(0).getTitle());
        List<HmvodTvOrderBean> orders = programs.get(0).getOrderListLocal().getItemArray();
        // The first program's orderList has two items, yet the bean holds one: the item whose URL
        // is the checkPlay action.
        assertEquals(1, orders.size());
        assertEquals("http://127.0.0.1:8686/hmvod/checkPlay.action?programGuid=G1&payment=1", orders.get(0).getOrderURL());
        // The second program lacks vodType and orderList and is still read, with its id and
        // episode.
        assertEquals("P2", programs.get(1).getProgramId());
        assertEquals("2", programs.get(1).getEpisode());
    }

    @Test
    public void checkPlayPayPlayAndPlaybackRepliesGiveTheirFields() throws Exception {
        // A FAIL result still fills the bean, and every field is a string, e.g. playable is
        // "false".
        CheckPlayBean checkPlay = parse("<checkPlay><result>FAIL</result><playable>false</playable>"
                + "<freePlayable>false</freePlayable><errorCode>0x800A2007</errorCode><type>CHECKPLAY</type>"
                + "<payment>TICKET</payment><redirectURL>http://127.0.0.1:8686/hmvod/playback.action?id=G1&amp;l=en_US</redirectURL>"
                + "</checkPlay>", new CheckPlayHandler()).getCheckPlayBean();
        assertEquals("false", checkPlay.getPlayable());
        assertEquals("0x800A2007", checkPlay.getErrorCode());
        assertEquals("CHECKPLAY", checkPlay.getType());
        assertEquals("TICKET", checkPlay.getPayment());
        assertEquals("http://127.0.0.1:8686/hmvod/playback.action?id=G1&l=en_US", checkPlay.getRedirectURL());

        PayPlayBean payPlay = parse("<payPlay><result>SUCCESS</result>"
                + "<redirectURL>http://127.0.0.1:8686/hmvod/playback.action?id=G1&amp;t=2</redirectURL></payPlay>",
                new HmvodPayPlayHandler()).getPayPlayBean();
        assertEquals("http://127.0.0.1:8686/hmvod/playback.action?id=G1&t=2", payPlay.getRedirectURL());

        // The playback reply has no result element, and its two URLs are still read.
        PlaybackBean playback = parse("<playback><url>http://127.0.0.1:8686/live/g1.m3u8</url>"
                + "<codeCsUrl>http://127.0.0.1:8686/live/g1cs.m3u8</codeCsUrl></playback>", new PlaybackHandler()).getPlaybackBean();
        assertEquals("http://127.0.0.1:8686/live/g1.m3u8", playback.getUrl());
        assertEquals("http://127.0.0.1:8686/live/g1cs.m3u8", playback.getCodeCsUrl());
    }

    @Test
    public void userInfoGivesTheTicketsAndAReplyWithoutThemGivesNoBean() throws Exception {
        // The same reply goes to two handlers, and each reads tickets and expireDate from it.
        String xml = "<userInfo><result>SUCCESS</result><tickets>3</tickets><expireDate>20271231235959</expireDate></userInfo>";
        HmvodUserInfoBean userInfo = parse(xml, new HmvodUserInfoHandler()).getHmvodUserInfoBean();
        assertEquals("3", userInfo.getTickets());
        assertEquals("20271231235959", userInfo.getExpireDate());
        OrderFirstBean header = parse(xml, new OrderFirstRecordUserInfoHandler()).getOrderFirstBean();
        assertEquals("3", header.getTickets());
        assertEquals("20271231235959", header.getExpireDate());

        String failed = "<userInfo><result>FAIL</result><errorCode>0x800A2005</errorCode></userInfo>";
        // With result FAIL and no tickets, each getter returns null rather than an empty bean.
        assertNull(parse(failed, new HmvodUserInfoHandler()).getHmvodUserInfoBean());
        assertNull(parse(failed, new OrderFirstRecordUserInfoHandler()).getOrderFirstBean());
    }
}
