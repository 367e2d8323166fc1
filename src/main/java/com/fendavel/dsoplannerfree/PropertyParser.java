/*
 * Reads one record per parse call from a CharReader into a key-value map. It returns the map as a
 * ParseAnswer together with the raw text consumed. Each character is pushed onto the pushback
 * stack and the current state's handler pops it, so a handler can hand a character back to
 * another. The flag in the answer is true when input ends before the closing '&'.
 */
package com.fendavel.dsoplannerfree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Parses "&key=value;key=value;&" records; states: 1 record start, 2 key, 3 value, 4 record end
class PropertyParser
{
    final PropertyStreamReader reader;
    CharReader source;
    Map<String, String> properties;
    int state;
    String key;
    String value;
    List pushback;
    String consumed;

    public PropertyParser(PropertyStreamReader reader, CharReader source)
    {
    	this.reader = reader;
        this.pushback = new ArrayList();
        this.properties = new HashMap();
        this.consumed = "";
        this.key = "";
        this.value = "";
        this.source = source;
    }

    public void pushBack(char c)
    {
        pushback.add(Character.valueOf(c));
    }

    public Character popBack()
    {
        if(this.pushback.size() == 0)
            return null;
        else
            return (Character)this.pushback.remove(this.pushback.size() - 1);
    }

    public ParseAnswer parse()
        throws IOException
    {
        // Every call resets these fields, so one parser can read consecutive records.
        state = 1;
        properties = new HashMap();
        key = "";
        value = "";
        consumed = "";
        do
        {
            if(state != 4 && !source.hasMore())
                return new ParseAnswer(reader, properties, consumed, true);
            if(state != 4)
            {
                char c = source.readChar();
                consumed = consumed + c;
                pushBack(c);
            }
            switch(state)
            {
            default:
                break;

            case 1: // '\001'
                readKeyStart();
                break;

            case 2: // '\002'
                readKey();
                break;

            case 3: // '\003'
                readValue();
                break;

            case 4: // '\004'
                return new ParseAnswer(reader, properties, consumed, false);
            }
        } while(true);
    }

    private void readKeyStart()
    {
        // A leading '&' is consumed. Any other character is pushed back and read as the first key
        // character.
        char c = popBack().charValue();
        if(c == '&')
        {
            state = 2;
        } else
        {
            pushBack(c);
            state = 2;
            readKey();
        }
    }

    private void readKey()
    {
        // A key with no '=' before the closing '&' is dropped, and newlines are left out of keys.
        char c = popBack().charValue();
        if(c == '=')
            state = 3;
        else
        if(c == '&')
            state = 4;
        else
        if(c != '\n')
            key = key + c;
    }

    private void readValue()
    {
        char c = popBack().charValue();
        int i = value.length() - 2;
        if(i < 0)
            i = 0;
        String s = value.substring(i);
        // The Java literal is two backslashes. A ';' right after them stays in the value, and the
        // pair plus the ';' later become one ';'. Example: a\\;b; gives the value a;b. Keys and
        // values are trimmed, and a repeated key keeps its last value.
        if(c == ';' && !"\\\\".equals(s))
        {
            value = value.replace("\\\\;", ";");
            properties.put(key.trim(), value.trim());
            state = 2;
            key = "";
            value = "";
        } else
        {
            value = value + c;
        }
    }

}
