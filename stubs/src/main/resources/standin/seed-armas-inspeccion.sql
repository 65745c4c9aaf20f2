-- Seed data of the backend stand-in for issue 17: inspections, seizures, warehouses.
-- Seed data of the backend stand-in for issue 17: inspections, seizures, warehouses and evaluations.

-- Transactions of the screens and their menu: level 9 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 400, 1, 'TEST DE CONOCIMIENTOS', 'pages/armas/testConocimientos.xhtml', 'N');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 9, 9);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 9, 'ES',
  'INSPECCIONES Y EVALUACIONES');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 400, 1, 1);

-- Evaluations: the types as the screens name them, attempts, number of questions and pass mark (percent)
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('PSICOLOGICA', 'TIPOEVALUACION', 'PSICOLOGICA'), ('CONOCIMIENTO', 'TIPOEVALUACION', 'CONOCIMIENTOS');
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES ('INTENTOS', 1, 3),
  ('NUMEROPREGUNTAS', 1, 2), ('VALORAPROBACION', 1, 70);
INSERT INTO TarmPreguntas (pk, tipoevaluacion, tipoevaluacioncodigo, tipopersona, tipopersonacodigo, numeropregunta,
  estadopregunta, estadopreguntacodigo) VALUES
  (401, 'CONOCIMIENTO', 'TIPOEVALUACION', '1', 'PERSONTYPE', 401, 'ACT', 'ESTADOPRUEBAS'),
  (402, 'CONOCIMIENTO', 'TIPOEVALUACION', '1', 'PERSONTYPE', 402, 'ACT', 'ESTADOPRUEBAS');
INSERT INTO TarmRespuestas (pk, cpregunta, descripcion, escorrecta, isactive) VALUES
  (401, 401, 'EL ARMA SE GUARDA DESCARGADA', 'Y', 'Y'), (402, 401, 'EL ARMA SE GUARDA CARGADA', 'N', 'Y'),
  (403, 402, 'EL PERMISO SE PORTA CON EL ARMA', 'Y', 'Y'), (404, 402, 'EL PERMISO SE DEJA EN CASA', 'N', 'Y');
-- The administrator has passed the psychological evaluation the knowledge test requires
INSERT INTO TarmEvaluacion (pk, personcode, tipoevaluacion, tipoevaluacioncodigo, fecha, fechaexpiracion, intento,
  resultado, resultadocodigo, vigente) VALUES ('401', 2, 'PSICOLOGICA', 'TIPOEVALUACION', CURRENT_TIMESTAMP,
  DATE '2999-12-31', 1, 'APROBADO', 'RESULTADO', 'Y');

-- Psychological evaluation screen: its transaction, the medical centres and the months an evaluation lasts
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 401, 1, 'EVALUACION PSICOLOGICA', 'pages/armas/evaluacion.xhtml', 'Y');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 401, 1, 2);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('CENTROMEDICO', 'CENTRO MEDICO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('HMQ', 'CENTROMEDICO', 'HOSPITAL MILITAR QUITO'), ('OTR', 'CENTROMEDICO', 'OTROS');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES ('CODIGO.OTROS', 1, 'OTR');
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES ('VIGENCIA_MES_EVAL', 1, 12);
