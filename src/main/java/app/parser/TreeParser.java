/*
 * Builds a tree of Maps and Lists from Lexer tokens with an explicit state machine instead of
 * recursion. stateStack records the kind of each open container, and valueStack holds the
 * containers plus, inside a map, the pending key. Token type 0 is a scalar, 1 and 2 open and close
 * a map, 3 and 4 open and close a list, and -1 marks end of input. Containers come from an
 * optional ParseHandler, else ParamMap and ParamList, and any unexpected token raises
 * ParseException2 with the lexer's line.
 */
package app.parser;

import app.params.ParamList;
import app.params.ParamMap;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TreeParser
{
   /**
    * Created with no reader; begin rebinds it for each parse.
    */
   private Lexer       lexer = new Lexer(null);
   private Token       token = null;
   /**
    * 0 expects the first token, 1 expects end of input, 2 is inside a map awaiting a key or close,
    * 3 is inside a list, 4 is inside a map after a key, and -1 means error.
    */
   private int         state = 0;

   public void begin(Reader data)
   {
      lexer.reset(data);
      reset();
   }
   
   public void reset()
   {
      token = null;
      state = 0;
   }
   
   
   private void advance()
      throws IOException, ParseException2
   {
      // A null from the lexer becomes a type -1 token so the switches treat end of input like any
      // other token.
      token = lexer.nextToken();
      if (token == null)
         token = new Token(-1, null);
   }
   
   
   /**
    * Returns the state of the innermost open container, or -1 when none is open.
    */
   private int topState(LinkedList stateStack)
   {
      return (stateStack.size() == 0) ? -1 : ((Integer)stateStack.getFirst()).intValue();
   }
   
   
   public int getLine()
   {
      return lexer.getLine();
   }

   public Object parse(Reader data)
   {
      return parseWith(data, null);
   }



   /**
    * Example: tokens 1, 0 "a", 1, 2, 2, EOF push the root map, push key "a", put a new map under
    * "a" and open it, close it back to state 2, close the root to state 1, then return the root at
    * EOF.
    */
   public Object parseWith(Reader data, ParseHandler ph)
   {
      try
      {
         // Clears token and state, so one instance can run consecutive parses.
         begin(data);
      
         LinkedList stateStack  = new LinkedList();
         LinkedList valueStack = new LinkedList();
         
         do {
            advance();

            switch(state)
            {
               case 0:
                  switch (token.type)
                  {
                  case 1:
                     state = 2;
                     stateStack.addFirst(new Integer(2));
                     valueStack.addFirst(extractMap(ph));
                     break;
                  case 3:
                     state = 3;
                     stateStack.addFirst(new Integer(3));
                     valueStack.addFirst(extractList(ph));
                     break;
                  case 0:
                     state = 1;
                     stateStack.addFirst(new Integer(1));
                     // A lone scalar forms the whole document; state 1 then demands end of input.
                     valueStack.addFirst(token.value);
                     break;
                  default:
                     state = -1;
                     break;
                  }
                  break;
                  
               case 1:
                  // the parser is done. There is nothing else left to be read.
                  if (token.type != -1)
                     throw new ParseException2(getLine(), 1, token);
                  return valueStack.removeFirst();
                  
               case 2:
                  // we are parsing an object
                  switch (token.type)
                  {
                  case 0:
                     if (!(token.value instanceof String))
                     {
                        state = -1;
                        break;
                     }
                     // The key waits on valueStack above its map until the value arrives in state
                     // 4.
                     valueStack.addFirst((String)token.value);
                     state = 4;
                     stateStack.addFirst(new Integer(4));
                     break;
                  case 2:
                     // More than one entry means this map is nested, so it is popped and the
                     // parent's state resumes; otherwise it is the root and stays on the stack to
                     // be returned.
                     if (valueStack.size() > 1)
                     {
                        stateStack.removeFirst();
                        valueStack.removeFirst();
                        state = topState(stateStack);
                     }
                     else
                        state = 1;
                     break;
                  // Type 5 tokens are skipped inside maps and lists, and type 6 tokens after a
                  // key.
                  case 5: break;
                  default:
                     state = -1;
                     break;
                  }
                  break;
                  
               case 4:
                  // we are parsing an object but already read a key
                  switch (token.type)
                  {
                  case 0:
                     stateStack.removeFirst(); // pop from stateStack back to 2
                     String key = (String)valueStack.removeFirst();
                     Map map = (Map) valueStack.getFirst();
                     // Scalar values go straight into the map, and the state returns to the map's
                     // own 2.
                     map.put(key, token.value);
                     state = topState(stateStack);
                     break;
                  case 3:
                     stateStack.removeFirst(); // pop from stateStack back to 2
                     key = (String)valueStack.removeFirst();
                     map = (Map) valueStack.getFirst();
                     // The new container is put into its parent before it is filled; later tokens
                     // fill it through the reference kept on valueStack.
                     List list = extractList(ph);
                     map.put(key, list);
                     state = 3;
                     stateStack.addFirst(new Integer(3));
                     valueStack.addFirst(list);
                     break;
                  case 1:
                     stateStack.removeFirst(); // pop from stateStack back to 2
                     key = (String)valueStack.removeFirst();
                     map = (Map) valueStack.getFirst();
                     Map obj = extractMap(ph);
                     map.put(key, obj);
                     state = 2;
                     stateStack.addFirst(new Integer(2));
                     valueStack.addFirst(obj);
                     break;
                  case 6: break;
                  default:
                     state = -1;
                     break;
                  }
                  break;
                  
               case 3:
                  // we are parsing a list
                  switch (token.type)
                  {
                  case 0:
                     List list = (List) valueStack.getFirst();
                     // Scalars are appended without changing state.
                     list.add(token.value);
                     break;
                  case 3:
                     list = (List) valueStack.getFirst();
                     List sublist = extractList(ph);
                     list.add(sublist);
                     state = 3;
                     stateStack.addFirst(new Integer(3));
                     valueStack.addFirst(sublist);
                     break;
                  case 1:
                     list = (List) valueStack.getFirst();
                     Map map = extractMap(ph);
                     list.add(map);
                     state = 2;
                     stateStack.addFirst(new Integer(2));
                     valueStack.addFirst(map);
                     break;
                  case 4:
                     // Same closing rule as for maps: a nested list pops back to the parent's
                     // state, and the root list moves to state 1.
                     if (valueStack.size() > 1)
                     {
                        stateStack.removeFirst();
                        valueStack.removeFirst();
                        state = topState(stateStack);
                     }
                     else
                        state = 1;
                     break;
                  case 5: break;
                  default:
                     state = -1;
                     break;
                  }
                  break;
               default:
                  state = -1;
                  break;
            }
            
            if (state == -1)
               throw new ParseException2(getLine(), 1, token);
            
         } while (token.type != -1);
         
         // we reached EOF before a complete value was read, so this is unexpected
         throw new ParseException2(getLine(), 1, token);
      }
      catch (Throwable thrown)
      {
         // passes checked parse and I/O errors on without declaring them
         throw sneakyThrow(thrown);
      }
   }
   
   
   /**
    * Returns the handler's list, or a ParamList when no handler is given or it returns null;
    * extractMap does the same with ParamMap.
    */
   private List extractList(ParseHandler ph)
   {
      if (ph == null)
         return new ParamList();
      else
      {
         List list = ph.createList();
         if (list == null)
            return new ParamList();
         else
            return list;
      }
   }
   
   
   private Map extractMap(ParseHandler ph)
   {
      if (ph == null)
         return new ParamMap();
      else
      {
         Map hashtable = ph.createMap();
         if (hashtable == null)
            return new ParamMap();
         else
            return hashtable;
      }
   }


   /**
    * The unchecked cast to T lets a checked exception escape without a throws clause, and the
    * RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler sees
    * the path end.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
