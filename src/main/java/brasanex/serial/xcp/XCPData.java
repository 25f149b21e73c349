/*
 * Holds one value whose meaning is chosen by varType, with boolean, long, double and string slots
 * kept side by side. The typed getters read the slot that matches the tag, or convert between the
 * long and double slots. They throw XCPException naming the tag when no conversion applies.
 */
package brasanex.serial.xcp;

public class XCPData {
	
	public static final int PW_ULONG_TYPE = 1;
    public static final int PW_LONG_TYPE = 2;
    public static final int PW_FLOAT_TYPE = 3;
    public static final int PW_DOUBLE_TYPE = 4;
    public static final int PW_UBYTE_ARRAY_TYPE = 5;
    public static final int PW_BOOL_TYPE = 6;
    public static final int PW_TIMEVAL_TYPE = 7;

    public static final int PW_UBYTE_ARRAY_LEN	= 123;

    /**
     * Nothing ties this tag to the slots, so whoever fills the public fields must set the tag to
     * match the slot it wrote.
     */
    public int		varType;
	
    public boolean	boolValue;
    public long		lValue;		//长整型数值
    public double	dValue;
    public String 	str;	//字符串值
    
	public boolean getBooleanValue() throws XCPException {
		if(varType == PW_BOOL_TYPE){
			return boolValue;
		}else if(varType == PW_ULONG_TYPE || varType == PW_LONG_TYPE){
			// Any nonzero long counts as true, so 5 and -1 both give true.
			return lValue==0?false:true;
		}else{
			throw new XCPException(errorMessage());
		}
	}

	public long	getLongValue() throws XCPException {
		if(varType == PW_ULONG_TYPE || varType == PW_LONG_TYPE){
			return lValue;
		}else if(varType == PW_FLOAT_TYPE || varType == PW_DOUBLE_TYPE || varType == PW_TIMEVAL_TYPE){
			// Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
			return Math.round(dValue);
		}else{
			throw new XCPException(errorMessage());
		}
	}
	
	public double getDoubleValue() throws XCPException {
		if(varType == PW_FLOAT_TYPE || varType == PW_DOUBLE_TYPE || varType == PW_TIMEVAL_TYPE){
			return dValue;
		}else if(varType == PW_ULONG_TYPE || varType == PW_LONG_TYPE){
			return lValue;
		}else{
			throw new XCPException(errorMessage());
		}
	}

	
	/**
	 * There is no conversion here, so a numeric or boolean value throws.
	 */
	public String getStringValue() throws XCPException {
		if(varType == PW_UBYTE_ARRAY_TYPE){
			return str;
		}else{
			throw new XCPException(errorMessage());
		}
	}

	
	private String errorMessage(){
		return new StringBuffer("Invalid value type:").append(varType).toString();
	}

/**
 * 值转换为字符串
 * **/	
	public String toString(){
		String result = "";
		
		if( this.varType == PW_BOOL_TYPE) { //bool类型
			result += "bool=" + this.boolValue;
		}
		else if( this.varType == PW_ULONG_TYPE ||
				 this.varType == PW_LONG_TYPE ){ //long 类型
			result += "long=" + this.lValue;
		}
		else if( this.varType == PW_FLOAT_TYPE  ||  
				 this.varType == PW_DOUBLE_TYPE || 
				 this.varType == PW_TIMEVAL_TYPE) { //float  类型
			// TIMEVAL values are printed with the float label too.
			result += "float=" + this.dValue;		
		}
		else if( this.varType == PW_UBYTE_ARRAY_TYPE ) { //char[] 类型
			result += "string=" + this.str;
		}
		else {
			result += "unrecognized type=" + this.varType;
		}
		
		return result;
	}
}
