/*
 * Holds one multiple-choice question as strings: the question text, four options A to D, the
 * correct answer and an explanation, with no validation between them.
 */
package com.zalrilio.ielts.bean;

public class Question {

	private String question;
	private String answerA;
	private String answerB;
	private String answerC;
	private String answerD;
	private String explanation;
	/**
	 * answer is a free string; nothing here ties it to one of the four options, so whoever sets it
	 * decides how it names the correct choice.
	 */
	private String answer;

	public String getAnswerA() {
		return answerA;
	}

	

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswerB() {
		return answerB;
	}

	public void setAnswerA(String answerA) {
		this.answerA = answerA;
	}

	public String getAnswerC() {
		return answerC;
	}

	public void setAnswerB(String answerB) {
		this.answerB = answerB;
	}

	public String getAnswerD() {
		return answerD;
	}

	public void setAnswerC(String answerC) {
		this.answerC = answerC;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setAnswerD(String answerD) {
		this.answerD = answerD;
	}
	
	public String getAnswer() {
		return answer;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
