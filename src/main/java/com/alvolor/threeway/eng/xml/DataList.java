package com.alvolor.threeway.eng.xml;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * DataList <br>
 * Rows read by setList, each a map from a field name to its value.
 */
public abstract class DataList {

    /**
     * 조회된 목록
     */
    protected List<Map<String, Object>> m_oList = null;

    /**
     * 해당 Path로부터 List를 조회한다.
     * @param a_sXpathExpression XPath Expression
     * @throws Exception Exception
     */
    public abstract void setList(String a_sXpathExpression) throws Exception;

    /**
     * @return 목록의 크기 (목록이 없으면 0)
     */
    public int size() {
        return (m_oList == null) ? 0 : m_oList.size();
    }

    /**
     * 목록에서 해당 Index의 값을 조회한다.
     * @return Object, or null when the row has no such field
     */
    public Object getObject(int a_nIndex, String a_sName) {
        return m_oList.get(a_nIndex).get(a_sName);
    }

    /**
     * 목록에서 해당 Index의 값을 문자열로 조회한다.
     * @return String, "" when the row has no such field
     */
    public String get(int a_nIndex, String a_sName) {
        Object oValue = getObject(a_nIndex, a_sName);
        return (oValue == null) ? "" : oValue.toString();
    }
}
