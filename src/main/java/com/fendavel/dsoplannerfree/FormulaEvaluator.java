package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to evaluate expressions from parser (compiler) in Reverse Polish Notation (RPN)
 *
 */
class FormulaEvaluator {

	// outer reference
	final RecordFilter owner;
	// list of defined variables
	Map varsMap;
	/** list of variables */
	private Set varsList;
	/** all instructions */
	private List instructions;
	/** stack */
	private LinkedList stack;

	FormulaEvaluator(RecordFilter pa) {
		owner = pa;
		varsMap = new HashMap();
		varsList = new HashSet();
		instructions = new ArrayList();
		stack = new LinkedList();
	}

	@Override
	public String toString() {
		return "Instructions [varsMap=" + varsMap + ", varsList=" + varsList + "]";
	}

	/**
         * @return the varsList
         */
        public Set getVarsList() {
    	        return varsList;
        }

        /*
	 * define variable
	 */
	public void setVariable(String var, double value) {
		varsMap.put(var.toUpperCase(), Double.valueOf(value));
	}

	/*
	 * update value of already defined variable
	 */
	public void updateVariable(String var, double value) {
		if(varsMap.containsKey(var.toUpperCase())) {
			varsMap.put(var.toUpperCase(), Double.valueOf(value));
		}
	}

	/*
	 * add constant to compiled instruction list
	 */
	public void addConstant(double value) {
		instructions.add(new NumberToken(this, value));
	}

	/*
	 * add variable to compiled instruction list
	 */
	public void addVariable(String var) {
		// check if variable is a long value
		Integer n = RecordFilter.parseLong(var);
		if(n != null) {
			// add as value
			instructions.add(new NumberToken(this, n.doubleValue()));
		} else {	 		
			if(varsMap.containsKey(var.toUpperCase())) {
				instructions.add(new MapValueVariable(this, var));
				varsList.add(var.toUpperCase());
			} else { 
				throw new UnsupportedOperationException("Advanced search: variable not defined");
			}
		}
	}

	/**
	 * Adds an instruction to the compiled instruction list
	 *
	 * @param arg
	 */
	public void addInstruction(CountProvider arg) {
		instructions.add(arg);
	}

	/**
	 * Executes all instructions in a loop and returns result
	 *
	 * @return the double
	 */
	public double evaluate() {
		// iterate through instruction list
		for(CountProvider op : (List<CountProvider>) instructions) {
			if(op.count() == 1) {
				stack.add(op);
			} 
			else  if(op.count() == 0) {
				DoubleProvider v1 = (DoubleProvider) stack.getLast();
				stack.removeLast();
				DoubleProvider v0 = (DoubleProvider) stack.getLast();
				stack.removeLast();
				double value = ((DoubleOperation) op).apply(v0.getValue(), v1.getValue());
				stack.add(new NumberToken(this, value));
			} else { // function 
				DoubleProvider v0 = (DoubleProvider) stack.getLast();
				stack.removeLast();
				double value = ((DoubleOperation) op).apply(v0.getValue(), v0.getValue());
				stack.add(new NumberToken(this, value));
			}
		}   
		double res = ((DoubleProvider) stack.removeLast()).getValue();
		if(stack.size() > 0) {
			stack = new LinkedList();
		}
		return res;
	}
}
