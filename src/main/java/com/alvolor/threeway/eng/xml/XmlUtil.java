package com.alvolor.threeway.eng.xml;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>
 * XmlUtil <br>
 *
 */
public class XmlUtil {
    /**
     * 인증
     */
    public static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * 외부 엔티티를 읽지 않도록 빈 내용을 돌려주는 resolver
     */
    private static final EntityResolver EMPTY_ENTITY_RESOLVER = new EntityResolver() {
        // Returning an empty source stops the parser from fetching external entities or DTDs.
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * 인증
     * @param a_sAlgorithm 알고리즘
     * @param a_sKey Key
     * @param a_sInput 데이터
     * @return String 생성된 HMAC 값 (Hex)
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws InvalidKeyException InvalidKeyException
     * @throws IllegalStateException IllegalStateException
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    public static String generateHMac(String a_sAlgorithm, String a_sKey, String a_sInput) throws NoSuchAlgorithmException,
                                                                                               InvalidKeyException,
                                                                                               IllegalStateException,
                                                                                               UnsupportedEncodingException {
        // getBytes uses the platform default charset for both key and input, so non-ASCII values
        // can produce different MACs on different platforms.
        SecretKeySpec oSKeySpec = new SecretKeySpec(a_sKey.getBytes(), a_sAlgorithm);

        Mac oMac = Mac.getInstance(a_sAlgorithm);
        oMac.init(oSKeySpec); 
        
        byte[] pResult = oMac.doFinal(a_sInput.getBytes());
        return toHex(pResult);
    }
    
    /**
     * Hex 변환
     * @param a_pInput 입력 데이터
     * @return String 변환된 HEX 값
     */
    public static String toHex(byte[] a_pInput) {
        StringBuffer oStrBuf = new StringBuffer(2 * a_pInput.length);
        for (int i = 0; i < a_pInput.length; i++) {
            // Masking turns a signed byte into 0 to 255, e.g. -1 becomes 255, which prints as "ff"
            // instead of a negative value.
            int intVal = a_pInput[i] & 0xff;
            
            // Pads values below 16 to two digits, e.g. 10 becomes "0a", so the output is always 2
            // hex characters per byte.
            if (intVal < 0x10) {
                oStrBuf.append("0");
            }
            
            oStrBuf.append(Integer.toHexString(intVal));
        }
        return oStrBuf.toString();
    }    
    
    /**
     * InputStream을 Parsing하여 XML Document로 변환 <br>
     * 
     * @param a_oIs InputStream
     * @return Document XML Document
     * @throws Exception
     *             Exception
     */
    public static Document parse(InputStream a_oIs) throws Exception {
        return parse(a_oIs, false);
    }

    /**
     * InputStream을 Parsing하여 XML Document로 변환 <br>
     * 
     * @param a_oIs InputStream
     * @param a_bValidation
     *            Validate 여부
     * @return Document XML Document
     * @throws Exception
     *             Exception
     */
    public static Document parse(InputStream a_oIs, boolean a_bValidation) throws Exception {
        // Namespace awareness is enabled so getLocalName returns names; XmlData relies on this
        // when reading attributes and children.
        DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
        
        if (a_oIs == null) {
            throw new Exception("InputStream is null!");
        }
        
        oFactory.setValidating(a_bValidation);
        oFactory.setNamespaceAware(true);

        try {
            DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
            oBuilder.setEntityResolver(EMPTY_ENTITY_RESOLVER);
            return oBuilder.parse(a_oIs);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 전달받은 문자열데이타를 Parsing하여 XML Document로 변환 <br>
     * 
     * @param a_sContent String
     * @return Document XML Document
     * @throws Exception
     *             Exception
     */
    public static Document parseContent(String a_sContent) throws Exception {
        return parseContent(a_sContent, false);
    }
    
    /**
    * InputStream을 Parsing하여 XML Document로 변환 
    * @param a_sContent InputStream
    * @return  Document XML Document
    * @throws Exception Exception
    */
    public static Document parseContent(InputStream a_sContent) throws Exception {
        return parseContent(a_sContent, false);
    }

    /**
     * 전달받은 문자열데이타를 Parsing하여 XML Document로 변환 <br>
     * 
     * @param a_sContent String
     * @param a_bValidation
     *            Validate 여부
     * @return Document XML Document
     * @throws Exception
     *             Exception
     */
    public static Document parseContent(String a_sContent, boolean a_bValidation) throws Exception {
        DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
        
        // A blank or whitespace-only string is rejected. The content is trimmed because leading
        // whitespace before an XML declaration makes the parse fail.
        if (a_sContent == null || a_sContent.trim().length() == 0) {
            throw new Exception("Content is null!");
        }        
        oFactory.setValidating(a_bValidation);
        oFactory.setNamespaceAware(true);
        
        Reader oR = new StringReader(a_sContent.trim());
        InputSource oIs = new InputSource(oR);
        
        try {
            DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
            oBuilder.setEntityResolver(EMPTY_ENTITY_RESOLVER);
            return oBuilder.parse(oIs);
        } catch (Exception e) {
            throw e;
        }
    }  
    
    /**
     * InputStream을 전달받아 Parsing하여 XML Document로 변환 <br>
     * 
     * @param a_sContent InputStream
     * @param a_bValidation
     *            Validate 여부
     * @return Document XML Document
     * @throws Exception
     *             Exception
     */
    public static Document parseContent(InputStream a_sContent, boolean a_bValidation) throws Exception {
        DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
        
        if (a_sContent == null) {
            throw new Exception("Content is null!");
        }        
        oFactory.setValidating(a_bValidation);
        oFactory.setNamespaceAware(true);

        try {
            DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
            oBuilder.setEntityResolver(EMPTY_ENTITY_RESOLVER);
            return oBuilder.parse(a_sContent);
        } catch (Exception e) {
            throw e;
        }
    }
  
    /**
     * Xpath 수행 (항상 null을 리턴한다) <br>
     * 
     * @param a_oNode Node
     * @param a_sXpathExpression XPath Expression
     * @return NodeList Node List
     */
    public static NodeList selectNodeList(Node a_oNode, String a_sXpathExpression) throws Exception {
        return null;
    }

    /**
     * Xpath 수행 (항상 null을 리턴한다) <br>
     * 
     * @param a_oNode Node
     * @param a_sXpathExpression XPath Expression
     * @return Node Node
     */
    public static Node getSingleNode(Node a_oNode, String a_sXpathExpression) throws Exception {
        return null;
    }
    
    /**
     * DOM으로 읽은 XML데이타를 문자열로 변환
     * @param a_oNode XML Node
     * @return String Text Content of Node
     * @throws DOMException DOMException
     */
    public static String getTextContent(Node a_oNode) throws DOMException {
        // Starts as "", but the result can be null if the first child's node value is null, e.g.
        // when that child is an element.
        String sTextContent = "";
        CDATASection cdata;
        
        if (a_oNode != null) {
            if (a_oNode.getNodeType() == Node.ATTRIBUTE_NODE) {
                sTextContent = a_oNode.getNodeValue();
            } else {
                // Only the first child is read, so text split by comments or mixed with elements
                // is cut off after the first piece.
                Node oChild = a_oNode.getFirstChild();
                if (oChild != null) {
                    if (oChild.getNodeType() == Node.CDATA_SECTION_NODE) {
                        cdata = (CDATASection) oChild;
                        sTextContent = cdata.getData();
                    } else {
                        sTextContent = oChild.getNodeValue();
                    }
                }
            }
        }
        
        return sTextContent;
    }
}
