/*
 * SAX handler that turns a season-detail XML document into a HmvodTvDetailBean tree. startElement
 * records the current tag, clears the text buffer and opens a new bean for seasonDetail,
 * programList, program, orderList and item. characters assigns the text of the current tag to the
 * open bean that owns it. endElement attaches finished lists and items to their parents and clears
 * the current tag. Whether each bean field is null or non-null at each event decides where the
 * data goes, and the result is read with getHmvodTvDetailBean once parsing ends.
 */
package com.soltalix.bean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析hmvodTvDetail内容转化成实体类
 * */
public class HmvodTvDetailHandler extends DefaultHandler {

    /**
     * The list behind the current orderList. The same object is set into hmvodTvOrderListBean when
     * that bean is created, so items added at their end tags show up there.
     */
    private List<HmvodTvOrderBean> itemArray;
    private HmvodTvOrderListBean hmvodTvOrderListBean;
    /**
     * The order item being read, non-null only between an item start tag and its end tag. While it
     * is set, it takes programGuid, programId and displayType ahead of the program.
     */
    private HmvodTvOrderBean hmvodTvOrderBean;
    private List<HmvodTvProgramItemBean> programLocal;
    private HmvodTvProgramListBean programListLocal;
    private HmvodTvDetailBean hmvodTvDetailBean;
    /**
     * The program being read, non-null only between program start and end tags. While it is set,
     * shared tags such as title, description, vodType and the image URLs go to it instead of to
     * the season detail.
     */
    private HmvodTvProgramItemBean hmvodTvProgramItemBean;
    /**
     * Null between elements, so text that follows an end tag, such as whitespace before the next
     * tag, is not assigned to anything.
     */
    private String tagName = null;
    /**
     * Text of the element being read. The parser may hand it over in pieces (around an entity
     * such as &amp;), so each piece is added and the whole text so far is assigned.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Returns null if no seasonDetail start tag has been parsed.
     */
    public HmvodTvDetailBean getHmvodTvDetailBean() {
        return hmvodTvDetailBean;
    }

    @Override
    /**
     * 解析文档开始
     */
    public void startDocument() throws SAXException {

    }

    /**
     * Tags are matched by qName: the app's parsers are not namespace-aware, so localName is empty.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes amount)
            throws SAXException {
        // 记录元素的名称，用来标识文档内容的
        tagName = qName;
        // Starting any tag discards the text collected for the previous one.
        text.setLength(0);
        // tagName为seasonDetail时创建一个新的HmvodTvDetailBean
        if (tagName.equals("seasonDetail")) {
            hmvodTvDetailBean = new HmvodTvDetailBean();
        }else if (tagName.equals("programList")) {//电影列表
            programListLocal = new HmvodTvProgramListBean();
            programLocal = new ArrayList<HmvodTvProgramItemBean>();
            // The list is attached by reference right away, so programs added later at their end
            // tags appear in programListLocal without another set.
            programListLocal.setProgramLocal((ArrayList<HmvodTvProgramItemBean>) programLocal);
        }else if (tagName.equals("program")) {
            hmvodTvProgramItemBean = new HmvodTvProgramItemBean();
        }else if (tagName.equals("orderList")) {//订单列表
            hmvodTvOrderListBean = new HmvodTvOrderListBean();
            itemArray = new ArrayList<HmvodTvOrderBean>();
            hmvodTvOrderListBean.setItemArray((ArrayList<HmvodTvOrderBean>) itemArray);
        }else if (tagName.equals("item")) {
            hmvodTvOrderBean = new HmvodTvOrderBean();
        }
    }

    /**
     * @param ch
     *            字符数组
     * @param start
     *            起始位置
     * @param length
     *            元素内容长度
     * 对HmvodTvDetailBean的属性赋值
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        if (null != tagName && hmvodTvDetailBean != null) {
            // data holds the whole text of the tag so far. When the parser splits the text, the
            // setter runs once per piece, and the last call leaves the complete value.
            String data = text.append(ch, start, length).toString();

            if (tagName.equals("result")) {
                hmvodTvDetailBean.setResult(data);
            } else if (tagName.equals("message")) {
                hmvodTvDetailBean.setMessage(data);
            } else if (tagName.equals("errorCode")) {
                hmvodTvDetailBean.setErrorCode(data);
            } else if (tagName.equals("dramaId")) {
                hmvodTvDetailBean.setDramaId(data);
            } else if (tagName.equals("title")) {
                // Inside a program the title belongs to that program; anywhere else it is the
                // season's title.
                if (hmvodTvProgramItemBean != null) {
                    hmvodTvProgramItemBean.setTitle(data);
                }else {
                    hmvodTvDetailBean.setTitle(data);
                }
            } else if (tagName.equals("description")) {
                if (hmvodTvProgramItemBean != null) {
                    hmvodTvProgramItemBean.setDescription(data);
                }else {
                    hmvodTvDetailBean.setDescription(data);
                }
            } else if (tagName.equals("seasonId")) {
                hmvodTvDetailBean.setSeasonId(data);
            } else if (tagName.equals("seasonNumber")) {
                hmvodTvDetailBean.setSeasonNumber(data);
            } else if (tagName.equals("svodPaidStatus")) {
                hmvodTvDetailBean.setSvodPaidStatus(data);
            } else if (tagName.equals("svodBuyButtonDescription")) {
                hmvodTvDetailBean.setSvodBuyButtonDescription(data);
            } else if (tagName.equals("vodType")) {
                if (hmvodTvProgramItemBean != null) {
                    hmvodTvProgramItemBean.setVodType(data);
                }else {
                    hmvodTvDetailBean.setVodType(data);
                }
            } else if (tagName.equals("categoryId")) {
                hmvodTvDetailBean.setCategoryId(data);
            } else if (tagName.equals("actor")) {
                hmvodTvDetailBean.setActor(data);
            } else if (tagName.equals("director")) {
                hmvodTvDetailBean.setDirector(data);
            } else if (tagName.equals("class")) {
                hmvodTvDetailBean.setClassType(data);
            } else if (tagName.equals("warning")) {
                hmvodTvDetailBean.setWarning(data);
            } else if (tagName.equals("year")) {
                hmvodTvDetailBean.setYear(data);
            } else if (tagName.equals("startPosition")) {
                hmvodTvDetailBean.setStartPosition(data);
            } else if (tagName.equals("endPosition")) {
                hmvodTvDetailBean.setEndPosition(data);
            } else if (tagName.equals("locale")) {
                hmvodTvDetailBean.setLocale(data);
            } else if (tagName.equals("programGuid")) {
                // programGuid goes to the open order item first, then to the open program, then to
                // the season detail.
                if (hmvodTvOrderBean != null) {
                    hmvodTvOrderBean.setProgramGuid(data);
                }else {
                    if (hmvodTvProgramItemBean != null) {
                        hmvodTvProgramItemBean.setProgramGuid(data);
                    }else {
                        hmvodTvDetailBean.setProgramGuid(data);
                    }
                }
            }else if (tagName.equals("imageURL")) {
                if (hmvodTvProgramItemBean != null) {
                    hmvodTvProgramItemBean.setImageURL(data);
                }else {
                    hmvodTvDetailBean.setImageURL(data);
                }
            }else if (tagName.equals("highImageURL")) {
                hmvodTvDetailBean.setHighImageURL(data);
            }else if (tagName.equals("keyartImageURL")) {
                if (hmvodTvProgramItemBean != null) {
                    hmvodTvProgramItemBean.setKeyartImageURL(data);
                }else {
                    hmvodTvDetailBean.setKeyartImageURL(data);
                }
            }
            //program节点
            if (tagName.equals("programId")) {
                if (hmvodTvOrderBean != null) {
                    hmvodTvOrderBean.setProgramId(data);
                }else {
                    hmvodTvProgramItemBean.setProgramId(data);
                }
            }else if (tagName.equals("season")) {
                hmvodTvProgramItemBean.setSeason(data);
            }else if (tagName.equals("episode")) {
                hmvodTvProgramItemBean.setEpisode(data);
            }else if (tagName.equals("seasonVodType")) {
                hmvodTvProgramItemBean.setSeasonVodType(data);
            }else if (tagName.equals("startPosition") && hmvodTvProgramItemBean != null) {
                hmvodTvProgramItemBean.setStartPosition(data);
            }else if (tagName.equals("endPosition") && hmvodTvProgramItemBean != null) {
                hmvodTvProgramItemBean.setEndPosition(data);
            }else if (tagName.equals("displayType")) {
                if (hmvodTvOrderBean != null) {
                    hmvodTvOrderBean.setDisplayType(data);
                }else {
                    hmvodTvProgramItemBean.setDisplayType(data);
                }
            }
            // orderURL must appear inside an item, since the current order item is used without a
            // check.
            if (tagName.equals("orderURL")) {
                hmvodTvOrderBean.setOrderURL(data);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // The closing seasonDetail needs no work: its bean was filled in place and the getter
        // returns it.
        if (!qName.equals("seasonDetail")) {
            if (qName.equals("programList")) {
                //节目列表
                hmvodTvDetailBean.setProgramListLocal(programListLocal);
            }else if (qName.equals("program")) {//电影
                programLocal.add(hmvodTvProgramItemBean);
                hmvodTvProgramItemBean = null;
            }else if (qName.equals("orderList")) {
                // An orderList must be nested in a program, because its list is attached to the
                // program that is still open.
                hmvodTvProgramItemBean.setOrderListLocal(hmvodTvOrderListBean);
            }else if (qName.equals("item")) {
                // Items whose displayType is "trailer" are dropped. An item with no displayType is
                // kept, because the constant is the side that calls equals.
                if (!"trailer".equals(hmvodTvOrderBean.getDisplayType())) {
                    //只保留displayType不为trailer的
                    itemArray.add(hmvodTvOrderBean);
                }
                hmvodTvOrderBean = null;
            }
        }

        tagName = null;
    }

}
