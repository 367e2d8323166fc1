/*
 * Compiles a filter expression into a postfix program of constants, variables and operator objects
 * added to a FormulaEvaluator, plus a token string in output where keywords become numeric codes
 * and aliased names become their targets. setInput strips spaces and appends '@' as an end marker.
 * compile then walks the text by recursive descent, one method per precedence level, with current
 * holding the character under examination. hasResult evaluates the program and treats a magnitude
 * above EPSILON as a match. Every syntax error is thrown as UnsupportedOperationException.
 */
package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Filter expression parser. Parses the input and builds the instruction list
 * that the evaluator runs against the current variable values.
 */

public class RecordFilter {
/**
 * Each constant is computed once at class load by StringDecoder.decode. keyword1 to keyword20
 * (there is no keyword15) become keys of keywordCodes; the rest serve as tokens, messages, alias
 * keys and variable names.
 */
private static final String keyword20 =StringDecoder.decode("R,",41);
private static final String keyword19 =StringDecoder.decode("#(",63);
private static final String keyword18 =StringDecoder.decode("CHc",80);
private static final String keyword17 =StringDecoder.decode("qx",9);
private static final String keyword16 =StringDecoder.decode("wU",18);
private static final String numberErrorPrefix =StringDecoder.decode("$[VU.Nh[>qhUoNxX>.8sMho>Nj.Vhoq@j.>hoojo>jC>",54);
private static final String digitsExpected =StringDecoder.decode("#h,9@9P",31);
private static final String nameExpected=StringDecoder.decode(">?(,",30);
private static final String notEqualToken=StringDecoder.decode("r;}r",18);
private static final String notToken=StringDecoder.decode("GIT*G",32);
private static final String xorToken=StringDecoder.decode("?oz9?",26);
private static final String orToken=StringDecoder.decode("EGFE",82);
private static final String andToken=StringDecoder.decode("P>Q^P",49);
private static final String errorSuffix=StringDecoder.decode("{#wu#nH#@",70);
private static final String booleanExpected=StringDecoder.decode("M--%@=]N3wn@O=%",24);
private static final String endOfInputError=StringDecoder.decode("5h)-9{[h%B[-?{i %&9[@|[{N[h%[9h%YM%[@|?[BB#Y9",8);
private static final String varTenth=StringDecoder.decode("#h",8);
private static final String varNinth=StringDecoder.decode("?u-",56);
private static final String varEighth=StringDecoder.decode("^M",43);
private static final String varSeventh=StringDecoder.decode("Bpo",62);
private static final String varSixth=StringDecoder.decode("w<g",40);
private static final String varFifth=StringDecoder.decode("a|",70);
private static final String varFourth=StringDecoder.decode("%I5b",60);
private static final String varFirst=StringDecoder.decode("SC9s",82);
private static final String trailingInputError=StringDecoder.decode("NE%B$vuE!?uB;v8w!u$E!3U!uDb;u??S3$!uDbuv1uE",19);
private static final String idName=StringDecoder.decode("f/",67);
private static final String aliasSource=StringDecoder.decode("?(<",33);
    private static final String keyword10=StringDecoder.decode("_p*EU,",8);
    private static final String keyword14=StringDecoder.decode("!z2t%",26);
    private static final String keyword13=StringDecoder.decode("-U",44);
    private static final String keyword12=StringDecoder.decode("G%f9",26);
    private static final String keyword11=StringDecoder.decode("P$bBj :",10);
    private static final String keyword9=StringDecoder.decode("jDU",28);
    private static final String keyword8=StringDecoder.decode("}5",81);
    private static final String keyword7=StringDecoder.decode("Yfc",38);
    private static final String keyword6=StringDecoder.decode("vG",39);
    private static final String keyword5=StringDecoder.decode("h;c",47);

    private static final String keyword4=StringDecoder.decode("uSS]T|",42);
    private static final String keyword3=StringDecoder.decode("~Tt4yY",28);
    private static final String keyword2=StringDecoder.decode("_B",61);
    private static final String keyword1=StringDecoder.decode("Pg",17);	
    
    
/**
 * lookupCode and lookupSymbol upper-case the text before looking it up, so only keys without
 * lower-case letters can ever be found.
 */
private static Map keywordCodes=new HashMap(); //keyword to numeric code mapping
private static Map columnAliases=new HashMap(); //name aliases

	static {
	keywordCodes.put(keyword1,1);
	keywordCodes.put(keyword2,2);
    keywordCodes.put(keyword3,3);
    keywordCodes.put(keyword4,4);
    keywordCodes.put(keyword5,5);
    keywordCodes.put(keyword6,6);
	keywordCodes.put(keyword7,7);

    keywordCodes.put(keyword8,8);
    keywordCodes.put(keyword9,9);
    keywordCodes.put(keyword11,11);
	keywordCodes.put(keyword12,12);
    keywordCodes.put(keyword13,13);
    keywordCodes.put(keyword14,14);
    keywordCodes.put(keyword10,10);
	keywordCodes.put(keyword16,16);
	keywordCodes.put(keyword17,17);
	keywordCodes.put(keyword18,18);
	keywordCodes.put(keyword19,19);
	keywordCodes.put(keyword20,20);
	// Function names start at index 1, so functionNames[0] gets no code. Because put replaces, a
	// function name equal to an earlier keyword takes over that key with its own index.
	int f=1,t=AppConstants.functionNames.length; 
	while(f<t) {
		 keywordCodes.put(AppConstants.functionNames[f].toUpperCase(),f); //built-in functions
		 f++;
	}
	columnAliases.put(aliasSource,AppConstants.primaryKeyName);
	columnAliases.put(idName,"_id");
	}
	
	
	/**
	 * The value of s as a whole number, or null when s is not one (a variable name, say).
	 */
	static Integer parseLong(String s) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
	private static Integer lookupCode(String s) {
		return (Integer)keywordCodes.get(s.toUpperCase()); 
	    }		
	private static String lookupSymbol(String s) {
			return (String)columnAliases.get(s.toUpperCase()); 
	}	
	/**
	 * After setInput the text ends in '@', which no rule consumes, so every rule stops there; an
	 * empty filter is exactly "@".
	 */
	String input="";
	/**
	 * Index of the next character advance will load into current. Nothing resets it, output or the
	 * emitter, so each instance compiles one input.
	 */
	int position=0;
	FormulaEvaluator emitter =new FormulaEvaluator(this);
	public void setInput(String input) {
		 // Only the space character is removed; tabs stay and are passed over by skipSpaces. For
		 // example, "a > 2" becomes "a>2@".
		 this.input=input.replace(" ","");
		 this.input+="@";
	}
	public void setVariable(String key, final double val) {
		emitter.setVariable(key, val);
	}
	public void updateVariable(String key, final double val) {
		emitter.updateVariable(key, val);
	}	
	public void compile() {
		// An empty filter emits nothing, and hasResult then returns true without evaluating.
		if (!"@".equals(input)) {
			skipWhitespace();
			parseBitwise();
			// Parsing ends at the first character no rule accepts, and anything but the marker is
			// left-over input. For example, a<b<c stops at the second < because a comparison takes
			// only one operator.
			if (current!='@') {
				fail(trailingInputError);
			}			
		}
	}
	public boolean hasResult() {
		// A value within EPSILON of zero counts as no match: 0.000001 gives false, while -1 gives
		// true.
		return "@".equals(input)||Math.abs(emitter.evaluate())>EPSILON;
	}
	public Set getInstructions() {		
		return emitter.getVarsList();
	}	
	public void initVariables() {
		setVariable(varFirst,0);
		setVariable("a",0);
		setVariable("b",0);
		setVariable(varFourth,0);
		setVariable(varFifth,0);
		setVariable(varSixth,0);
		setVariable(varSeventh,0);
		setVariable(varEighth,0);
		setVariable(varNinth,0);
		setVariable(varTenth,0);
	}	
	public void initConstants() {
		setVariable(AppConstants.firstConstant,0);
		setVariable(AppConstants.secondConstant,0);
	}	
	@Override
	public String toString() {
		return "Analisator [input=" + input + ", instructions=" + this.emitter + "]";
	}
	private void advance() {
		if (position>=input.length()) {
		   throw new UnsupportedOperationException(endOfInputError);			
		}		
		current=input.charAt(position);
		position++;
	}	
    private void emitToken(String token)
    {
    	// The priority is keyword code, then alias, then the text itself. A token matching
    	// keyword3 in any case appends "3"; an alias key appends its target.
    	Integer code=lookupCode(token);
       if (code==null) {
          String alias = lookupSymbol(token);
          if (alias!=null) {
        	 token=alias;  
          }
          output+=token;
       } else {
          output+=code;    	   
       }
    }
    static double EPSILON = 0.00001;
	/**
	 * Token string built alongside the evaluator program. Nothing separates the tokens, so codes
	 * and names run together.
	 */
	private String output="";
	public String getOutput() {
		return output;
	}
	char current; 
	private void fail(String msg) {

		throw new UnsupportedOperationException(msg);  
		
	}
	
	private boolean isOperator(char c) {
		
		return false;
	}
	private boolean parseBoolean() {
		if (!isOperator(current)) {
			error(booleanExpected);
		}
		final boolean val=Character.toUpperCase(current)=='T';
        advance();
    	return val;		
	}
	private void parseUnary() {
		// A '(' at this level always opens a logical group, so after its ')' only &, |, ~ or the
		// end may follow. (a+1)>2 ends with the left-over input error, while 2<(a+1) parses.
		if (current=='(') {
			expect('(');
			parseBitwise();
			expect(')');
		} else if (isOperator(current)) {
			if (parseBoolean()) {
				emitCode("MOVE # 1,D0");
				emitter.addConstant(1);
			} else {
				emitCode("CLR D0");
				emitter.addConstant(0);				
			}
		} else {
			parseComparison();
		}
	}

	private boolean isCompareOp(char c) {
		// '#' is the not-equal operator. Each operator is one character, so a<=2 fails with the
		// digits-expected error when the right side starts at '='.
		return c == '=' || c == '#' || c == '<' || c == '>';
	}
	private void parseEquals() {
        expect('=');
        parseAddSub();
	    	emitCode("CMP (SP)+,D0");
	    	emitCode("SEQ D0");
	    	emitCode("==");
	    	// Operator objects are added after both operands, so the program is postfix: a+2=3
	    	// adds a, 2, addition, 3, equality.
	    	emitter.addInstruction(new EqualityComparator(this));
    }
    private void parseNotEquals()
    {
        expect('#');
        parseAddSub();
	    	emitCode("CMP (SP)+,D0");
	    	emitCode("SNE D0");
	    	emitCode("!=");
	    	emitter.addInstruction(new NotEqualTest(this));
    }
    
    private void parseLessThan()
    {
        expect('<');
        parseAddSub();
	    	emitCode("CMP (SP)+,D0");
	    	emitCode("SGE D0");
	    	emitCode("<");
	    	emitter.addInstruction(new LessThanOperator(this));
    }
    
    private void parseGreaterThan()
    {
        expect('>');
        parseAddSub();
	    	emitCode("CMP (SP)+,D0");
	    	emitCode("SLE D0");
	    	emitCode(">");
	    	emitter.addInstruction(new MoreComparisonOperator(this));
    }
    private void parseComparison()
    {
        // parse the left side; if a comparison operator follows, parse the right side too
        parseAddSub();
        // Each operand of the logical operators holds at most one comparison. Its right side is a
        // full sum, so a>b+1 compares a with b+1.
        if (isCompareOp(current))
        {
            emitCode("MOVE D0, (SP)");

            switch (current)
            {
                case '#':
                    parseNotEquals();
                    break;
                case '<':
                    parseLessThan();
                    break;
                case '=':
                    parseEquals();
                    break;
                case '>':
                    parseGreaterThan();
                    break;
            }

            emitCode("TST D0");
        }
    }
    private void parseNot()
    {
    	// '!' covers one unary operand, which may be a whole comparison: !a=1 adds a, 1, equality,
    	// not. A second ! needs parentheses, as in !(!a).
    	if (current=='!') {
    		expect('!');
            parseUnary();
	    	emitCode("EOR # 1,D0");
	    	emitCode("not");
	    	emitter.addInstruction(new NotOperator(this));
    	} else {
    		parseUnary();
    	}
    }
    private void parseAnd()
    {
    	parseNot();
        // This loop groups from the left, and & binds tighter than | and ~ because parseBitwise
        // calls this method for each side. For example, a|b&c adds a, b, c, and, or.
        while (current=='&')
        {
	    	emitCode("MOVE D0, (SP)");
            expect('&');
            parseNot();
	    	emitCode("AND (SP)+,D0");
	    	emitCode("&");
	    	emitter.addInstruction(new AndOperator(this));
        }
    }
    private void parseOr()
    {
        // Entered with current on '|'. The right side is a whole & chain, so the or object comes
        // after all of that chain's instructions.
        expect('|');
        parseAnd();
    	emitCode("OR (SP)+,D0");
    	emitCode("or");
    	emitter.addInstruction(new OrOperator(this));
    }
    private void parseXor()
    {
        expect('~');
        parseAnd();
    	emitCode("EOR (SP)+,D0");
    	emitCode("Xor");
    	emitter.addInstruction(new XorOperator(this));
    }
    private boolean isLogicOp(char c) {
		return c == '|' || c == '~';
	}
    private void parseBitwise() {
        // | and ~ share one level and group from the left: a|b~c adds a, b, or, c, xor.
        parseAnd();

        // as long as the operator is a | or ~ we parse this as a subexpression
        while (isLogicOp(current))
        {
	    	emitCode("MOVE D0, (SP)");
	    	
	    	switch (current)
	        {
	            case '|': parseOr();
	                break;
	            case '~': parseXor();
	                break;
	        }
        }    	
    }
    private void error(String s) {
		fail(s+errorSuffix);
	}
	private boolean isLetter(char c) {
      // Only ASCII A to Z count, after upper-casing. Digits, '_' and accented letters are not
      // letters, so names must start with A-Z.
      char ch=Character.toUpperCase(c);
		return (ch-65)>=0&&ch<=90; //letter A to Z
	}	
	private boolean isDigit(char c) {
      char ch=Character.toUpperCase(c);
        // '.' counts as a digit, so 1.5 or .5 read as one number and names may contain dots. 1..2
        // is also read as one token, reaches parseDouble and fails with the number error.
        return ch>=48&&ch<=57||c=='.';
    }	
	private boolean isNameChar(char c) {
		return isLetter(c)||isDigit(c);
	}
	private boolean isSign(char c)
	{
		return (c=='+'||c=='-');
    }	
	private boolean isSpace(char c)
	{
		return (c==32||c=='\t');
    }	
    private void skipSpaces() {
    	while (isSpace(current)) {
    		advance();
    	}
    }
    /**
     * DoubleOperation characters go to output as their mapped tokens. Any other character goes out as
     * itself.
     */
    private void expect(char ch) {
		// On a mismatch the message is the expected character padded with spaces. On a match,
		// advance and the space skip run before the token goes to output.
		if (current!=ch) {
			error(" "+ch+" ");
		} else {
			advance();
			skipSpaces();
			switch (ch) {
			  case '!': emitToken(notToken);
		      	break;
			  case '#': emitToken(notEqualToken);
		      	break;
			  case '&': emitToken(andToken);
		      	break;
			  case '|': emitToken(orToken);
		      	break;
			  case '~': emitToken(xorToken);
		      	break;
			  default: emitToken(Character.toString(ch));
		      	break;
			}
		}		
	}
	private String readName() {
		String name="";
		// A name must start with a letter but may go on with digits and dots, so x2.b is one name.
		if (!isLetter(current)) {
			error(nameExpected);
		}
		while (isNameChar(current)) {
			name+=current;
			advance();
		}			
		skipSpaces();
		return name;
	}
	private String readNumber() {
		String val="";
		if (!isDigit(current)) {
			error(digitsExpected);
		}
		while (isDigit(current)) {
			val+=current;
			advance();
		}			
		skipSpaces();
		return val;
	}	
    private void emitCode(String cmd)
    {
        // listing output is discarded
    }
  private void parseIdentifier()
  {
      // the current character is the first letter of an identifier.
      // if ( follows, it is a function call, otherwise a variable reference
      String name = readName();
	  emitToken(name);
      // The call form takes no arguments: ( must be followed directly by ). Only the variable form
      // registers with the evaluator, through addVariable.
      if (current=='(')
      {
          expect('(');
          expect(')');

          emitCode("BSR " + name);
      }
      else
      {
          emitCode("MOVE " + name + "(PC),D0");
          emitter.addVariable(name);
      }
  }
  private void parseSign()
  {
      // either we have a sign symbol (+4 or -4) or we don't (4)
      if (current=='+')
      {
          // A leading + adds nothing to the evaluator, only to output. A '-' may still follow, so
          // +-2 reads as -2.
          advance();
		  emitToken(Character.toString('+'));
      }
      if (current=='-')
      {
          advance();
	      emitToken(Character.toString('-'));
          // A digit right after '-' folds the sign into the constant, so -5 adds the single
          // constant -5.
          if (isDigit(current))
          {
        	  String num= readNumber();
  	          emitToken(num);
        	  double val;
        	  try {
        		val=Double.parseDouble(num);
        	  } catch(Exception ex) {
        		throw new UnsupportedOperationException(numberErrorPrefix+num);
        	  }        	  
              emitCode("MOVE # " + num + ",D0");
              emitter.addConstant(-val);              
          }
          else
          {
              // here we have pattern like -b or -(x+y). i.e. we'll negate a sub-expression
        	  parseOperand();
	          emitCode("NEG D0");
        	  // Any other negated operand is multiplied by -1: -b adds b, -1, multiplication.
        	  emitter.addConstant(-1);
        	  emitter.addInstruction(new MultiplicationOperator(this));
          }
      } else {
    	  parseOperand();
      }
  }
  private void parseOperand()
  {
      // an operand is either a symbol or a number or a ( ) expression
      if (current=='(')
      {
          // Parentheses here hold only a sum, so comparisons or logic inside fail at expect:
          // 2*(a>1) reports a missing ) at '>'.
          expect( '(');
          parseAddSub();
          expect( ')');
      }
      else
      {
          if (isLetter(current))
          {
              parseIdentifier();
          }
          else
          {
              String num= readNumber();
    		  emitToken(num);
            	  double val;
            	  try {
            		val=Double.parseDouble(num);
            	  } catch(Exception ex) {
            		throw new UnsupportedOperationException(numberErrorPrefix+num);
            	  }            	  
              emitCode("MOVE #" + num + ",D0");
              emitter.addConstant(val);
              
          }
      }
  }
  private void parseMul()
  {
      expect( '*');
      // The right operand goes straight to parseOperand without sign handling, so 2*-3 fails with
      // digitsExpected, while 2*(-3) is accepted.
      parseOperand();
      emitCode("MULS (SP)+,D0");
      emitter.addInstruction(new MultiplicationOperator(this));
  }
  private void parseDiv()
  {
      expect( '/');
      parseOperand();
      emitCode("MOVE (SP)+,D1");
      emitCode("EXS.L D0");
      emitCode("DIVS D1,D0");
      emitter.addInstruction(new DivisionOperator(this));
  }
  private void parseMulDiv()
  {
      parseSign();
      // This loop groups from the left: 8/2*3 adds 8, 2, division, 3, multiplication. Only the
      // first factor may carry a sign.
      while (current=='*'||current=='/')
      {
	      emitCode("MOVE D0, (SP)");

          switch (current)
          {
              case '*':
                  parseMul();
                  break;
              case '/':
                  parseDiv();
                  break;
          }
     }
  }
  private void parseAdd()
  {
      expect( '+');
      parseMulDiv();
      emitCode("ADD (SP)+,D0");
      emitter.addInstruction(new AdditionOperator(this));
  }
  private void parseSubtract()
  {
      expect( '-');
      parseMulDiv();
      emitCode("SUB (SP)+,D0");
      emitCode("NEG D0");
      emitter.addInstruction(new SubtractionOperator(this));
  }

  private void parseAddSub()
  {
      // in the same way as the Mul and Div we'll process the ADD and SUB. 
      parseMulDiv(); 
      // Sums group from the left too: a-b-c adds a, b, subtraction, c, subtraction, which means
      // (a-b)-c.
      while (isSign(current))
      {
          emitCode("MOVE D0, -(SP)");

          switch (current)
          {
              case '+':
                  parseAdd();
                  break;
              case '-':
                  parseSubtract();
                  break;
          }
      }
  }
  
  private void skipWhitespace()
  {
	// Loads the first character into current. Every rule reads current, so this must run before
	// parseBitwise.
	advance();
	skipSpaces();
  }
}
