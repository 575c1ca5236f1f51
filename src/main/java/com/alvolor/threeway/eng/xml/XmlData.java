/*
 * Wraps one DOM node, either parsed through XmlUtil from a stream or string or given directly, and
 * reads values from it by tag name. setList fills the inherited m_oList with one map per matching
 * element. Each map is keyed by attribute and child-element local names and holds the element
 * itself under ID_NODE, which getChild(int, ...) wraps again. getNode(String), get and
 * getChild(String) use the first element with the tag. Tag lookups need an element or document
 * node; other node types raise "Node-Type is invalid!".
 */
package com.alvolor.threeway.eng.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * XmlData <br>
 *
 */
public class XmlData extends DataList {

	  /**
	   * Node 명칭
	   */
    public static final String ID_NODE = "_NODE_";
    
    /**
     * 해당 Xml Node
     */
    private Node m_oNode = null;
    
    /**
     * XML Data를 정의한다.
     * @param a_sXmlContent XML Contents
     * @throws Exception Exception
     */
    public XmlData(InputStream a_sXmlContent) throws Exception {
        // Any parse failure, including a null stream rejected by XmlUtil, is printed and replaced
        // by a generic "Data Parsing Error!", so callers lose the original exception type.
        try {
            m_oNode = XmlUtil.parseContent(a_sXmlContent);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Data Parsing Error!");
        } 
    }
    
    /**
     * XML Data를 정의한다.
     * @param a_sXmlContent XML Contents
     * @throws Exception Exception
     */
    public XmlData(String a_sXmlContent) throws Exception {
        // Unlike the stream form, the cause is not printed here. Null or blank text is rejected by
        // XmlUtil.parseContent and surfaces as the same generic error.
        try {
            m_oNode = XmlUtil.parseContent(a_sXmlContent);
        } catch (Exception e) {
            throw new Exception("Data Parsing Error!");
        }
    }

    /**
     * XML Data를 정의한다.
     * @param a_oNode XML node
     * @throws Exception Exception
     */
    public XmlData(Node a_oNode) throws Exception {
        // getChild(String) passes the result of getNode here, so a tag with no match ends in "Node
        // is null!".
        if (a_oNode == null) {
            throw new Exception("Node is null!");
        }
        
        m_oNode = a_oNode;
    }

    /**
     * {@inheritDoc}
     */
    public void setList(String a_sXpathExpression) throws Exception {
        setList(a_sXpathExpression, null);
    }
    
    /**
     * 해당 Path로부터 List를 조회한다.
     * @param a_sXpathExpression XPath Expression
     * @param a_sParentNodeName 상위 Node 명
     * @throws Exception Exception
     */
    public void setList(String a_sXpathExpression, String a_sParentNodeName) throws Exception {
        NodeList oNodeList = null;
        
        // The list is reused and cleared, so each call replaces the rows of the previous one.
        if (m_oList == null) {
            m_oList = new ArrayList<Map<String, Object>>();
        } else {
            m_oList.clear();
        }
        
        try {
            // An empty expression makes charAt throw StringIndexOutOfBoundsException.
            // getElementsByTagName matches every descendant with that tag at any depth, in
            // document order.
            if (a_sXpathExpression.charAt(0) != '/') {
                switch (m_oNode.getNodeType()) {
                    case Node.ELEMENT_NODE:
                        Element oElement = (Element)m_oNode;
                        oNodeList = oElement.getElementsByTagName(a_sXpathExpression);
                        break;
                    case Node.DOCUMENT_NODE:
                        Document oDocument = (Document)m_oNode;
                        oNodeList = oDocument.getElementsByTagName(a_sXpathExpression);
                        break;
                    default:
                        throw new Exception("Node-Type is invalid!");
                }
            }
            
            // Expressions starting with '/' leave oNodeList null, so no rows are added.
            int nNodeListLength = (oNodeList == null) ? 0 : oNodeList.getLength();        
            for (int i = 0; i < nNodeListLength; i++) {
                
                Node oNode = oNodeList.item(i);
                Map<String, Object> oValue = new HashMap<String, Object>();

                oValue.put(ID_NODE, oNode);
                
                // Attributes go in first and child elements after them, so a child element with
                // the same local name overwrites the attribute value. For <Item
                // Name="a"><Name>b</Name></Item> the row holds Name = "b".
                if (oNode.hasAttributes()) {
                    int nLength = oNode.getAttributes().getLength();
                    for (int j = 0; j < nLength; j++) {
                        Node oChildNode = oNode.getAttributes().item(j);
                        String sLocalName = oChildNode.getLocalName();
                        
                        if (sLocalName != null) {
                            oValue.put(sLocalName, XmlUtil.getTextContent(oChildNode));
                        }
                    }
                }
                
                NodeList oChildNodeList = oNode.getChildNodes();
                int nLength = oChildNodeList.getLength();
                for (int j = 0; j < nLength; j++) {
                    Node oChildNode = oChildNodeList.item(j);
                    String sLocalName = oChildNode.getLocalName();
                    
                    // Text, comment and CDATA children have no local name, so only attributes and
                    // child elements become keys. Each value comes from XmlUtil.getTextContent.
                    if (sLocalName != null) {
                        oValue.put(sLocalName, XmlUtil.getTextContent(oChildNode));
                    }
                }
                
                if (a_sParentNodeName != null) {
                    // Only the immediate parent is checked. setList("Item", "Group") keeps Item
                    // elements directly inside a Group element and drops Items nested deeper.
                    if (a_sParentNodeName.equals(oNode.getParentNode().getLocalName())) {
                        m_oList.add(oValue);
                    }
                } else {
                    m_oList.add(oValue);
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * 해당 Path로부터 Node를 조회한다.
     * @param a_sXpathExpression XPath Expression
     * @return Node XML Node
     * @throws Exception Exception
     */
    public Node getNode(String a_sXpathExpression) throws Exception {
        Node oReturnValue = null;
        
        try {
            if (a_sXpathExpression.charAt(0) != '/') {
                NodeList oNodeList = null;
                
                switch (m_oNode.getNodeType()) {
                    case Node.ELEMENT_NODE:
                        Element oElement = (Element)m_oNode;
                        oNodeList = oElement.getElementsByTagName(a_sXpathExpression);
                        break;
                    case Node.DOCUMENT_NODE:
                        Document oDocument = (Document)m_oNode;
                        oNodeList = oDocument.getElementsByTagName(a_sXpathExpression);
                        break;
                    default:
                        throw new Exception("Node-Type is invalid!");
                }
                // Returns the first match in document order, or null if there is none.
                oReturnValue = (oNodeList.getLength() > 0) ? oNodeList.item(0) : null;
            } else {
                oReturnValue = XmlUtil.getSingleNode(m_oNode, a_sXpathExpression);
            }
            
        } catch (Exception e) {
            throw e;
        }
        
        return oReturnValue;
    }
    
    /**
     * 해당 Node 를 리턴한다.
     * @return Node 
     */
    public Node getNode() {
        return m_oNode;
    }
    
    /**
     * 해당 Xml Node로부터 데이터를 조회한다.
     * @param a_sXpathExpression XPath Expression
     * @return Data
     * @throws Exception Exception
     */
    public String get(String a_sXpathExpression) throws Exception {
        // Returns "" when the node is missing or its text is null. An empty element such as
        // <Name/> also gives "", because XmlUtil.getTextContent starts from "".
        return (getNode(a_sXpathExpression) != null && XmlUtil.getTextContent(getNode(a_sXpathExpression)) != null) 
               ? XmlUtil.getTextContent(getNode(a_sXpathExpression)) 
               : "";
    }
    
    /**
     * 해당 Child Node를 조회한다.
     * @param a_sXpathExpression XPath Expression
     * @return XmlData XmlData
     * @throws Exception Exception
     */
    public XmlData getChild(String a_sXpathExpression) throws Exception {
        return new XmlData(getNode(a_sXpathExpression));
    }

    /**
     * 목록에서 해당 Index의 Child를 조회한다.
     * @param a_nIndex int Index
     * @param a_sXpathExpression XPath Expression
     * @return XmlData XmlData
     * @throws Exception Exception
     */
    public XmlData getChild(int a_nIndex, String a_sXpathExpression) throws Exception {
        // setList must run first. The index counts rows after any parent filtering, and the stored
        // ID_NODE node is wrapped as a new XmlData.
        if (m_oList == null) {
            throw new Exception("List is null!");
        }
        
        return new XmlData((Node)getObject(a_nIndex, ID_NODE));    
    }
}
