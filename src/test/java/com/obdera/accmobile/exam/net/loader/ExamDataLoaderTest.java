package com.obdera.accmobile.exam.net.loader;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.exam.net.type.ExamRequestType;

import org.junit.Test;

public class ExamDataLoaderTest {

    /** An exam centre list asks with its own subject only, not with what an earlier list asked with. */
    @Test
    public void aNewLoaderCarriesOnlyItsOwnParameters() {
        ExamRequestType.CENTER.addParam("eduSubjectID", "101");
        ExamRequestType.CENTER.addParam("courseID", "11");
        new ExamDataLoader<>(ExamRequestType.CENTER, null);
        ExamRequestType.CENTER.addParam("eduSubjectID", "102");
        assertEquals("{eduSubjectID=102}", ExamRequestType.CENTER.getParams().toString());
    }
}
