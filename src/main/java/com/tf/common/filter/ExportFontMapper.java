package com.tf.common.filter;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;

/**
 * The font mapper of a PDF export. When the exporter restricts fonts, a font whose licence
 * forbids embedding is written without embedding instead of failing the export.
 */
class ExportFontMapper extends DefaultFontMapper {

    private final PdfExporter owner;

    ExportFontMapper(PdfExporter owner) {
        this.owner = owner;
    }

    public BaseFont awtToPdf(Font font) {
        try {
            return super.awtToPdf(font);
        } catch (ExceptionConverter e) {
            BaseFontParameters p = getBaseFontParameters(font.getFontName());
            if (!owner.restrictFontsToPicture || p == null || !p.embedded) {
                throw e;
            }
            p.embedded = false;
            return super.awtToPdf(font);
        }
    }
}
